/*
 * Application subclass that publishes itself through a static field when the process starts and
 * carries a fixed table of image base names. Other classes reach the application context through
 * instance; for example, the adapter's analytics call uses it.
 */
package com.obvivio.socks2048;

import android.app.Application;

public class TApplication extends Application {
    /**
     * Stays null until onCreate runs, so code running before Application.onCreate reads null here.
     */
    public static TApplication instance;
    /**
     * Names are grouped by category and then by letter. Each letter appears twice, with suffixes
     * _1 and _2, and the two are always adjacent entries. Blank lines between entries are only
     * layout, so callers see a dense array in the order written here.
     */
    public String[] imageNames = {
            "sock_a_1",
            "sock_a_2",

            "sock_b_1",
            "sock_b_2",

            "sock_c_1",
            "sock_c_2",

            "shoe_a_1",
            "shoe_a_2",

            "shoe_b_1",
            "shoe_b_2",

            "shoe_c_1",
            "shoe_c_2",

            "underwear_a_1",
            "underwear_a_2",

            "underwear_b_1",
            "underwear_b_2",

            "underwear_c_1",
            "underwear_c_2",


            "underwear_d_1",
            "underwear_d_2",

            "pant_a_1",
            "pant_a_2",

            "pant_b_1",
            "pant_b_2",

            "pant_c_1",
            "pant_c_2",

            "pant_d_1",
            "pant_d_2",

            "pant_e_1",
            "pant_e_2",

            "skirt_a_1",
            "skirt_a_2",

            "skirt_b_1",
            "skirt_b_2",

            "skirt_c_1",
            "skirt_c_2",

            "skirt_d_1",
            "skirt_d_2",

            "skirt_e_1",
            "skirt_e_2",

            "skirt_f_1",
            "skirt_f_2",


            "upper_clothes_a_1",
            "upper_clothes_a_2",

            "upper_clothes_b_1",
            "upper_clothes_b_2",

            "upper_clothes_c_1",
            "upper_clothes_c_2",

            "upper_clothes_d_1",
            "upper_clothes_d_2",


            "upper_clothes_e_1",
            "upper_clothes_e_2",

            "upper_clothes_f_1",
            "upper_clothes_f_2",

            "upper_clothes_g_1",
            "upper_clothes_g_2",


            "arnament_a_1",
            "arnament_a_2",
            "arnament_b_1",

            "arnament_b_2",
            "arnament_c_1",
            "arnament_c_2",

            "arnament_d_1",
            "arnament_d_2",

            "arnament_e_1",
            "arnament_e_2",

            "arnament_f_1",
            "arnament_f_2",

            "arnament_g_1",
            "arnament_g_2",

            "arnament_h_1",
            "arnament_h_2",

            "hat_a_1",
            "hat_a_2",
            "hat_b_1",

            "hat_b_2",
            "hat_c_1",
            "hat_c_2",

            "hat_d_1",
            "hat_d_2",

            "hat_e_1",
            "hat_e_2",

            "hat_f_1",
            "hat_f_2",

            "hat_g_1",
            "hat_g_2",

            "hat_h_1",
            "hat_h_2",


            "hat_i_1",
            "hat_i_2",
    };
    @Override
    public void onCreate() {
        super.onCreate();
        // Publishing here makes instance available to activities and adapters created after the
        // application starts.
        instance = TApplication.this;
    }
}
