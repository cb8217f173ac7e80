package com.meltalor.report;

import com.meltalor.account.Amount;

/**
 * Generic strategy for fetching financial data from different source entities.
 */
interface ValueFunction {

   /**
    * Implementations may cast the subject, so callers must pass the type the implementation
    * expects.
    */
   Amount valueFor(Object subject);

}
