/*
 * Checks ZodiacUtils.getZodiac at sign boundaries. Numbering starts with Aries at 1 on 21 March.
 * The day before, 20 March, is 12. 22 December is 10, and a month of 13 gives 0.
 */
package com.elvedex.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZodiacUtilsTest {

    @Test
    public void signsChangeAtTheCutoffAndNumberingStartsWithAries() {
        assertEquals(12, ZodiacUtils.getZodiac(3, 20));
        assertEquals(1, ZodiacUtils.getZodiac(3, 21));
        assertEquals(10, ZodiacUtils.getZodiac(12, 22));
        assertEquals(0, ZodiacUtils.getZodiac(13, 1));
    }
}
