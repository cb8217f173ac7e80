/*
 * Mutable, cloneable value with an optional BigDecimal amount, an AccountingBasis that starts as
 * ACCRUAL_BASIS and a name that starts empty. The basis and name setters reject null, so equals
 * and hashCode can use both without null checks.
 */
package com.meltalor.ledger2;
import com.meltalor.invoicing.AccountingBasis;

import com.meltalor.util.NullSafe;

import java.math.BigDecimal;

import org.apache.commons.lang.Validate;

public class Allocation implements Cloneable
{
 /**
  * Null means no amount has been set, which is exactly what hasAmount tests.
  */
 private BigDecimal amount=null;
 private AccountingBasis basis=AccountingBasis.ACCRUAL_BASIS;
 private String name="";
 
 public Allocation 
 (
		 
 )
  {
   super();
  }
 
 public boolean equals(Object source)
  {
   if (source instanceof Allocation) 
   {
	Allocation other=(Allocation)source;
	// The amount may be null, so it goes through NullSafe.nullSafeEquals, while name and basis are
	// compared directly.
	return this.name.equals(other.name) && this.basis==other.basis &&
	       NullSafe.nullSafeEquals(this.amount, other.amount);						 
   }
   else {return false;}   	  
  }
 
 public Allocation clone()
  {
   try 
   {
	 return (Allocation)super.clone();
   } 
   catch (CloneNotSupportedException e) 
   {
	throw new RuntimeException(e);
	}
  }
 
 public int hashCode()
  {
   // Leaves out the amount, which still fits equals: equal objects always share name and basis.
   return name.hashCode()+basis.hashCode();
  }
 
 public void setBasis(AccountingBasis basis) 
  {
   Validate.notNull(basis);	  
   this.basis=basis;  
  }
 
 public void setAmount(BigDecimal amount) 
  {
   this.amount=amount;
  }
 
 public BigDecimal getAmount() 
  {
   return amount;	  
  }

 public AccountingBasis getBasis()
  {
   return basis;	  
  }

 public boolean hasAmount()
  {
   return amount!=null;  
  }

 public String getName() 
  {
   return name;
  }
 
 public void setName(String name)
  {
   Validate.notNull(name);
   this.name=name;	  
  }
}
