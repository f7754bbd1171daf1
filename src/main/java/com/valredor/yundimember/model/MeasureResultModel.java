/*
 * Serializable holder read by MeasureResultDialog. The text fields are strings shown as set, while
 * the colour and drawable are int resource ids that must be resolved through the app's resources
 * before use.
 */
package com.valredor.yundimember.model;

import java.io.Serializable;

/** Summary shown by MeasureResultDialog: title text, its colour resource, the drawable resource beside it and the content. */
public class MeasureResultModel implements Serializable {

    private String title;
    private int titleColor;
    /**
     * A drawable resource id despite the name, not a colour; it reads 0 until setBackground runs.
     */
    private int background;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
