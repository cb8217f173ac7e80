/*
 * Holds two lookup tables indexed by enum ordinal that give each AccountingBasis and BusinessType
 * constant a 1-based number; any slot that is not set stays 0.
 */
package com.meltalor.serialization;

import com.meltalor.invoicing.AccountingBasis;
import com.meltalor.invoicing.BusinessType;

class BusinessTypeOrdinalMaps {

   static final int[] businessTypeOrdinals = new int[BusinessType.copyValues().length];
   static final int[] basisOrdinals = new int[AccountingBasis.copyValues().length];

   static {
      // Each assignment sits in its own try, so a constant missing at run time throws
      // NoSuchFieldError, which is swallowed; that slot stays 0 while the others are still filled.
      try {
         basisOrdinals[AccountingBasis.ACCRUAL_BASIS.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         basisOrdinals[AccountingBasis.CASH_BASIS.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      
      try {
         businessTypeOrdinals[BusinessType.INDIVIDUAL.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         businessTypeOrdinals[BusinessType.PARTNERSHIP.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         businessTypeOrdinals[BusinessType.COMPANY.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      
   }
   
}
