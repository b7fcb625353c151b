/*
 * Declares a serializable class whose only member besides its version id is one shared public
 * static Gson.
 */
package net.tordavan.app.danpin.maoyan;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 猫眼
 */
public class MaoYanRootBean implements Serializable {
    private static final long serialVersionUID = -5838917302122520397L;

    public static Gson gson = new Gson();

}
