/*
 * Holds one market's result with its open and close times, all as strings.
 */
package com.dorvidor.ratan.matka.models;

public class GamesResultResponseData {

    public String market;
    public String open_time;
    public String close_time;
    public String result;
    public String is_open;
    public String is_close;

}
