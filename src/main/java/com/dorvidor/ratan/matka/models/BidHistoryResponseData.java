/*
 * Holds one bid history record as public string fields, including amount, market, game, number,
 * status and date.
 */
package com.dorvidor.ratan.matka.models;

public class BidHistoryResponseData {

    public String amount;
    public String bazar;
    public String created_at;
    public String game;
    public String is_loss;
    public String number;
    public String sn;
    public String status;
    public String user;
    public String date;

}
