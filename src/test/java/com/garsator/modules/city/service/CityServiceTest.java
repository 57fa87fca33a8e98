/*
 * Checks CityService with the app's own data. Names resolve only on an exact match, so "杭州市" and
 * "东京" give null. Saving keeps one row per code, and a later save of the same code replaces its
 * day and default flag while the row stays in its first position.
 */
package com.garsator.modules.city.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garsator.modules.city.model.CityManagerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CityServiceTest {
    private static CityManagerInfo city(String code, String name, String day, boolean isDefault) {
        CityManagerInfo info = new CityManagerInfo();
        info.setCode(code);
        info.setName(name);
        info.setDay(day);
        info.setIsDefault(isDefault);
        return info;
    }

    @Test
    public void looksCitiesUpAndKeepsOneRowPerCodeInFirstSavedOrder() throws Exception {
        CityService service = new CityService(RuntimeEnvironment.getApplication());
        assertEquals("101210101", service.getCityInfo("杭州").getCode());
        assertEquals("上海", service.getCityInfo("上海").getName());
        assertNull(service.getCityInfo("东京"));
        assertNull(service.getCityInfo("杭州市"));

        service.saveUserCity(city("101210101", "杭州", "13", true));
        service.saveUserCity(city("101020100", "上海", "12", false));
        service.saveUserCity(city("101010100", "北京", "3", false));
        // This second save of a code already stored updates that row, and its default flag takes
        // the flag away from 杭州, so one default remains.
        service.saveUserCity(city("101020100", "上海", "9", true));

        List<CityManagerInfo> cities = service.queryCityManager();
        // Four saves give three rows because the repeated code is merged.
        assertEquals(3, cities.size());
        assertEquals("杭州", cities.get(0).getName());
        assertEquals("上海", cities.get(1).getName());
        assertEquals("北京", cities.get(2).getName());
        assertEquals("9", cities.get(1).getDay());
        assertFalse(cities.get(0).isDefault());
        assertTrue(cities.get(1).isDefault());
        assertFalse(cities.get(2).isDefault());
    }
}
