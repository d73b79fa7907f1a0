/*
 * Holds one transaction record as strings; the withdraw history adapter reads its date, amount and
 * remark.
 */
package com.dorvidor.ratan.matka.models;

public class TransactionsResponseData {
    public String sn;
    public String amount;
    public String owner;
    public String user;
    public String type;
    public String game_id;
    public String batch_id;
    public String remark;
    public String created_at;
    public String date;

}
