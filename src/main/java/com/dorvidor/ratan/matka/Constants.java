package com.dorvidor.ratan.matka;

public class Constants {
    // The server's base URL: a setting, pointed at this machine; tests point it at the stand-in in stubs/.
    public static String prefix = System.getProperty("matka.prefix", "http://localhost:8080/");
    public static final String prefs = "matka";
    public static final String SHARED_PREF_MPIN = "mpin";
    public static final int min_deposit = 100;
}
