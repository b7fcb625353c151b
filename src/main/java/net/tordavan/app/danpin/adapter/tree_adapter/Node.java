/*
 * Holds one entry of a tree shown in a RecyclerView: an id and parent id of generic type T, a
 * display name, an optional payload of type B, and string fields that the scene adapter reads. The
 * tree is formed by the parent link and the children list. Depth, root and leaf tests are derived
 * from those two links, not from stored flags. Expansion is kept per node, and collapsing a node
 * also collapses every descendant, so reopening a parent shows its children closed. The many
 * constructors differ only in which fields they fill; any field not passed keeps its default.
 */
package net.tordavan.app.danpin.adapter.tree_adapter;

import java.util.ArrayList;
import java.util.List;

public class Node<T, B> {
    /**
     * Icon resource values for the expanded and collapsed states. They stay -1 until assigned from
     * outside this class.
     */
    public int iconExpand = -1;
    public int iconNoExpand = -1;
    /**
     * Starts true for each new node; only code outside this class can clear it.
     */
    public boolean isNewAdd = true;
    /**
     * Optional payload carried with the tree data. Only the four-argument constructor or direct
     * assignment fills it.
     */
    public B bean;
    /**
     * Boolean check flag, separate from the int isSelect field. The adapter's edit mode keeps its
     * own check maps instead of reading this.
     */
    private boolean isChecked;
    /**
     * 是否展开
     */
    private boolean isExpand = false;
    /**
     * 图标
     */
    private int icon = -1;
    /**
     * 树的级别
     */
    private int level;
    /**
     * 节点的id (唯一标识)
     */
    private T id;
    // 节点父类
    private Node parent;
    /**
     * 父节点的id (唯一标识 与 id 对应关联)
     */
    private T pId;
    /**
     * 节点名字
     */
    private String name;
    /**
     * Opaque string set by the constructors that take a key; nothing here interprets it.
     */
    private String key;
    // 是否选中
    private int isSelect;
    //是否最底层
    private boolean isEndGrade;
    //设备编号
    private String hardware_no;
    //设备ID
    private String hardware_id;
    /**
     * Secondary text. The adapter shows it in place of the name on the second label for iGrade 2
     * rows.
     */
    private String subTitle;
    /**
     * Kept as a string. The adapter uses it as the key of its tasknum map and passes it on as the
     * scene number.
     */
    private String task_num;
    /**
     * Flag held as a string. The adapter compares it with "1" to choose icons, checkbox visibility
     * and the power extra.
     */
    private String isOpen;
    /**
     * The adapter compares a parent's value with "host".
     */
    private String hardware_type;
    private String icon_num;
    /**
     * Boxed, so it stays null until setPosition is called.
     */
    private Integer position;

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    /**
     * Declared between its own accessors. Only the two longest constructors or setIco fill it.
     */
    private String ico;

    public String getHardware_type() {
        return hardware_type;
    }

    public void setHardware_type(String hardware_type) {
        this.hardware_type = hardware_type;
    }

    public String getIcon_num() {
        return icon_num;
    }

    public void setIcon_num(String icon_num) {
        this.icon_num = icon_num;
    }

    //设备等级
    private int iGrade;
    /**
     * 节点下的所有子节点
     */
    private List<Node> children = new ArrayList<Node>();

    /**
     * Leaves id, pId and name null; the setters can fill them later.
     */
    public Node() {
    }

    /**
     * Identity and label only; every counter stays at its default, e.g. iGrade 0 and isSelect 0.
     */
    public Node(T id, T pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public Node(T id, T pId, String name, B bean) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.bean = bean;
    }

    public Node(T id, T pId, String name, String key, int isSelect, boolean isEndGrade, int iGrade) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.key = key;
        this.isSelect = isSelect;
        this.isEndGrade = isEndGrade;
        this.iGrade = iGrade;
    }

    public Node(T id, T pId, String name, String key, int isSelect, boolean isEndGrade, int iGrade, String hardware_no, String hardware_id) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.key = key;
        this.isSelect = isSelect;
        this.isEndGrade = isEndGrade;
        this.iGrade = iGrade;
        this.hardware_no = hardware_no;
        this.hardware_id = hardware_id;
    }

    public Node(T id, T pId, String name, String subTitle, String key, int isSelect, boolean isEndGrade, int iGrade) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.subTitle = subTitle;
        this.key = key;
        this.isSelect = isSelect;
        this.isEndGrade = isEndGrade;
        this.iGrade = iGrade;
    }

    public Node(T id, T pId, String name, String subTitle, String key, int isSelect, boolean isEndGrade, int iGrade, String hardware_no) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.subTitle = subTitle;
        this.key = key;
        this.isSelect = isSelect;
        this.isEndGrade = isEndGrade;
        this.iGrade = iGrade;
        this.hardware_no = hardware_no;
    }

    public Node(T id, T pId, String name, String subTitle, String key, int isSelect, boolean isEndGrade, int iGrade, String hardware_no, String task_num) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.subTitle = subTitle;
        this.key = key;
        this.isSelect = isSelect;
        this.isEndGrade = isEndGrade;
        this.iGrade = iGrade;
        this.hardware_no = hardware_no;
        this.task_num = task_num;
    }

    /**
     * Same as the ten-argument form, plus the isOpen flag.
     */
    public Node(T id, T pId, String name, String subTitle, String key, int isSelect, boolean isEndGrade, int iGrade, String hardware_no, String task_num, String isOpen) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.subTitle = subTitle;
        this.key = key;
        this.isSelect = isSelect;
        this.isEndGrade = isEndGrade;
        this.iGrade = iGrade;
        this.hardware_no = hardware_no;
        this.isOpen = isOpen;
        this.task_num = task_num;
    }

    /**
     * Argument order changes here: name comes before pId in this overload and the next three,
     * unlike the earlier ones. Callers must place the arguments to match, or the label and the
     * parent id swap.
     */
    public Node(T id, String name, T pId, String subTitle, String key, int isSelect, boolean isEndGrade, int iGrade, String hardware_no, String isOpen, String hardware_type) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.subTitle = subTitle;
        this.key = key;
        this.isSelect = isSelect;
        this.isEndGrade = isEndGrade;
        this.iGrade = iGrade;
        this.hardware_no = hardware_no;
        this.isOpen = isOpen;
        this.hardware_type = hardware_type;
    }

    public Node(T id, String name, T pId, String subTitle, String key, int isSelect, boolean isEndGrade, int iGrade, String hardware_no, String task_num, String icon_num, String isOpen) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.subTitle = subTitle;
        this.key = key;
        this.isSelect = isSelect;
        this.isEndGrade = isEndGrade;
        this.iGrade = iGrade;
        this.hardware_no = hardware_no;
        this.task_num = task_num;
        this.icon_num = icon_num;
        this.isOpen = isOpen;
    }

    public Node(T id, String name, T pId, String subTitle, String key, int isSelect, boolean isEndGrade, int iGrade, String hardware_no, String task_num, String icon_num, String isOpen,
        String ico) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.subTitle = subTitle;
        this.key = key;
        this.isSelect = isSelect;
        this.isEndGrade = isEndGrade;
        this.iGrade = iGrade;
        this.hardware_no = hardware_no;
        this.task_num = task_num;
        this.icon_num = icon_num;
        this.isOpen = isOpen;
        this.ico = ico;
    }

    /**
     * This overload puts ico and icon_num before iGrade. It fills hardware_type and ico but leaves
     * task_num null.
     */
    public Node(T id, String name, T pId, String subTitle, String key, int isSelect, boolean isEndGrade, String ico, String icon_num, int iGrade, String hardware_no, String isOpen,
        String hardware_type) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.subTitle = subTitle;
        this.key = key;
        this.isSelect = isSelect;
        this.isEndGrade = isEndGrade;
        this.iGrade = iGrade;
        this.hardware_no = hardware_no;
        this.isOpen = isOpen;
        this.hardware_type = hardware_type;
        this.icon_num = icon_num;
        this.ico = ico;
    }

    public String getHardware_id() {
        return hardware_id;
    }

    public void setHardware_id(String hardware_id) {
        this.hardware_id = hardware_id;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public String getTask_num() {
        return task_num;
    }

    public void setTask_num(String task_num) {
        this.task_num = task_num;
    }

    public String getHardware_no() {
        return hardware_no;
    }

    public void setHardware_no(String hardware_no) {
        this.hardware_no = hardware_no;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * The adapter treats 1 as a parent row and 2 as a child row.
     */
    public int getiGrade() {
        return iGrade;
    }

    public void setiGrade(int iGrade) {
        this.iGrade = iGrade;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public T getId() {
        return id;
    }

    public void setId(T id) {
        this.id = id;
    }

    public T getpId() {
        return pId;
    }

    public void setpId(T pId) {
        this.pId = pId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The stored value is not what getLevel returns; getLevel derives depth from the parent chain.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public boolean isEndGrade() {
        return isEndGrade;
    }

    public void setEndGrade(boolean endGrade) {
        isEndGrade = endGrade;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes the tree directly.
     */
    public List<Node> getChildren() {
        return children;
    }

    /**
     * Replaces the list reference only. The children's parent links are not updated here.
     */
    public void setChildren(List<Node> children) {
        this.children = children;
    }

    public Node getParent() {
        return parent;
    }

    /**
     * Sets only this side of the link. The node must also be in the parent's children list for
     * isLeaf, setExpand and child iteration to see it.
     */
    public void setParent(Node parent) {
        this.parent = parent;
    }

    /**
     * 是否为根节点
     */
    public boolean isRoot() {
        // A node with no parent counts as a root even if it holds a pId value.
        return parent == null;
    }

    /**
     * 判断父节点是否展开
     */
    public boolean isParentExpand() {
        // A root has no parent to be expanded, so it reports false.
        if (parent == null)
            return false;
        return parent.isExpand();
    }


    /**
     * 是否是叶子界点
     */
    public boolean isLeaf() {
        // True whenever the children list is empty, whatever the node's iGrade.
        return children.size() == 0;

    }

    /**
     * 获取level
     */
    public int getLevel() {
        // Walks up the parents recursively: a root is 0, its child 1, a grandchild 2. The cost
        // grows with depth.
        return parent == null ? 0 : parent.getLevel() + 1;

    }

    /**
     * 设置展开
     */
    public void setExpand(boolean isExpand) {
        // Expanding changes only this node. Collapsing recurses, so closing A also closes A's
        // child B and B's child C.
        this.isExpand = isExpand;
        if (!isExpand) {
            // 闭合时，所有子节点处于闭合状态
            for (Node node : children) {
                node.setExpand(isExpand);
            }
        }
    }
}
