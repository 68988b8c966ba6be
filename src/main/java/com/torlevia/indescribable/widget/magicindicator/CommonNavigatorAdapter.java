package com.torlevia.indescribable.widget.magicindicator;

import android.content.Context;

/**
 * Supplies the titles and the indicator of a {@link CommonNavigator}.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
