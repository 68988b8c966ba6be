package com.torlevia.indescribable.widget.magicindicator;

import java.util.List;

/**
 * The mark under the titles of {@link CommonNavigator}; implementations are Views laid over the titles.
 */
public interface IPagerIndicator {

    void onTitlesProvided(List<IPagerTitleView> titles);

    void onPageScrolled(int position, float positionOffset);
}
