package com.meltalor.invoicing;

import java.math.BigDecimal;

/**
 * A named tax code: a short code, its description and the rate as a decimal fraction. The registry
 * that holds it keeps the short codes unique.
 */
public class TaxCode {

  private String code;
  private String label;
  private BigDecimal rate;

  public TaxCode(String code, String label, BigDecimal rate) {
    assign(code, label, rate);
  }

  public void assign(String code, String label, BigDecimal rate) {
    this.code = code;
    this.label = label;
    this.rate = rate;
  }

  public String getCode() {
    return code;
  }

  public String getLabel() {
    return label;
  }

  public BigDecimal getRate() {
    return rate;
  }
}
