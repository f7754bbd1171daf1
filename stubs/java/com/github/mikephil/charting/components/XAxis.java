/* Stand-in for the MPAndroidChart library, which is not served here: only the members this app calls, written from its callers. */
package com.github.mikephil.charting.components;

/** The x axis: where its labels go and how many are skipped. */
public class XAxis extends AxisBase {
    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;
    private boolean mAvoidFirstLastClipping;
    private int mLabelsToSkip = -1;
    private int mSpaceBetweenLabels = 4;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        mAvoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return mAvoidFirstLastClipping;
    }

    /** Draws one label, then skips this many. */
    public void setLabelsToSkip(int count) {
        mLabelsToSkip = count < 0 ? 0 : count;
    }

    /** Lets the chart choose how many labels to skip so they do not overlap. */
    public void resetLabelsToSkip() {
        mLabelsToSkip = -1;
    }

    /** The labels to skip, or -1 when the chart chooses. */
    public int getLabelsToSkip() {
        return mLabelsToSkip;
    }

    /** Space between labels, in characters, when the chart chooses the skip. */
    public void setSpaceBetweenLabels(int characters) {
        mSpaceBetweenLabels = characters;
    }

    public int getSpaceBetweenLabels() {
        return mSpaceBetweenLabels;
    }
}
