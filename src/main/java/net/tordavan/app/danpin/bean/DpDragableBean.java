/*
 * Holds one button's state for the remote-control edit screen as plain settable fields. It
 * implements Serializable itself instead of extending DpBase, so it carries no itemViewType or
 * cacheKey and has no Gson parse step. Only isVisible starts true, so a new bean is a shown button
 * that is neither movable nor editable and shows no delete mark or dotted frame.
 */
package net.tordavan.app.danpin.bean;

import java.io.Serializable;

/**
 * One button of a remote control screen: its label, the IR code it sends ("-1" when not learned),
 * its background and its edit-mode state (shown, movable, editable, with delete mark or dotted
 * frame).
 */
public class DpDragableBean implements Serializable {
    private String name;
    private String command;
    private int bgType;
    private boolean isVisible = true;
    private boolean isDraggable;
    private boolean isEidtable;
    private boolean isDeleteShow;
    private boolean isDotRectShow;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public int getBgType() {
        return bgType;
    }

    public void setBgType(int bgType) {
        this.bgType = bgType;
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * The setters keep the field's is prefix, so setIsVisible pairs with the isVisible getter
     * rather than a setVisible.
     */
    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public boolean isDraggable() {
        return isDraggable;
    }

    public void setIsDraggable(boolean isDraggable) {
        this.isDraggable = isDraggable;
    }

    public boolean isEidtable() {
        return isEidtable;
    }

    public void setIsEidtable(boolean isEidtable) {
        this.isEidtable = isEidtable;
    }

    public boolean isDeleteShow() {
        return isDeleteShow;
    }

    public void setIsDeleteShow(boolean isDeleteShow) {
        this.isDeleteShow = isDeleteShow;
    }

    public boolean isDotRectShow() {
        return isDotRectShow;
    }

    public void setIsDotRectShow(boolean isDotRectShow) {
        this.isDotRectShow = isDotRectShow;
    }
}
