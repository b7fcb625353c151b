/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize): a web link card to share. Written
 * from the app's caller (DpShareDialog), not from the SDK's code.
 */
package com.umeng.socialize.media;

/**
 * A link with its title, description and thumbnail.
 */
public class UMWeb {

    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    /**
     * @return the link
     */
    public String toUrl() {
        return url;
    }
}
