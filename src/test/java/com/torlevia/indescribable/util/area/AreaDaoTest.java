/*
 * Tests AreaDao against the area database it opens for the application. The provinces come back in
 * order, and the cities are looked up by a province code. An unknown code gives an empty list.
 */
package com.torlevia.indescribable.util.area;

import android.database.sqlite.SQLiteDatabase;

import com.torlevia.indescribable.bean.CityBean;
import com.torlevia.indescribable.bean.ProvinceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AreaDaoTest {

    @Test
    public void provinceListsItsCities() {
        AreaDao dao = AreaDao.getInstance(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = dao.openDatabase();
        List<ProvinceBean> provinces = dao.getProvinces(db);
        // The database holds 34 provinces, with 北京市 first.
        assertEquals(34, provinces.size());
        assertEquals("北京市", provinces.get(0).getName());

        // The code 430000 gives 14 cities, with 长沙市 first.
        List<CityBean> cities = dao.getCities(db, "430000");
        assertEquals(14, cities.size());
        assertEquals("长沙市", cities.get(0).getName());
        // An unknown code returns an empty list, not null.
        assertTrue(dao.getCities(db, "999999").isEmpty());
    }
}
