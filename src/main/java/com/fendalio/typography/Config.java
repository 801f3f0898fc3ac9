/*
 * Lazily created shared settings object holding the assets folder that fonts are listed from.
 */
package com.fendalio.typography;

public class Config {
    private static Config instance;

    public String ASSET_FONT_DIR = "fonts";

    private Config(){}

    public static Config getInstance() {
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }
}
