package com.torlevia.indescribable.widget.magicindicator;

/**
 * A tab title of {@link CommonNavigator}; implementations are Views.
 */
public interface IPagerTitleView {

    void onSelected();

    void onDeselected();

    /**
     * Called while the pager scrolls: 1 when this title's page fills the pager, 0 when none of it shows.
     */
    void onTransition(float percent);

    /** Left edge of the title's text, in the coordinates of the title's parent. */
    int getContentLeft();

    int getContentRight();
}
