/*
 * Bean the persistence tests save, update, find and delete; the session reads and sets its pkuid,
 * name and amount through the getters and setters.
 */
package com.caldazo.db.persist;

/**
 * A mapped bean for the persistence tests (resources/db/persist/test/itemMapping.xml).
 */
public class Item
{
  private long pkuid = -1;
  private String name;
  /**
   * An Integer so the bean can carry null; the session test saves b with no amount and reads it
   * back as b:null.
   */
  private Integer amount;

  public Item()
  {
  }
  public Item(long pkuid, String name, Integer amount)
  {
    this.pkuid = pkuid;
    this.name = name;
    this.amount = amount;
  }
  public long getPkuid() { return pkuid; }
  public void setPkuid(long pkuid) { this.pkuid = pkuid; }
  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public Integer getAmount() { return amount; }
  public void setAmount(Integer amount) { this.amount = amount; }
}
