package com.gardevik.dormelor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login envelope's 3DES body: keyed and seeded by the device id, as the login tasks send it. */
@RunWith(RobolectricTestRunner.class)
public class DESedeUtilsTest {
    private static final String DEVICE_ID = "a1b2c3d4e5f60718293a4b5c6d7e8f90";

    @Test
    public void bodyEncryptedWithTheDeviceIdDecryptsWithItOnly() {
        String body = "{\"account\":\"zhang\",\"password\":\"secret\"}";
        String sealed = DESedeUtils.encryptMode(DEVICE_ID, body);
        assertNotEquals(body, sealed);
        assertEquals(body, DESedeUtils.decryptMode(DEVICE_ID, sealed));
        assertNull(DESedeUtils.decryptMode("ffffffff" + DEVICE_ID.substring(8, 8) + "000000000000000000000000", sealed));
    }
}
