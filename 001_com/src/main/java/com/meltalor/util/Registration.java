package com.meltalor.util;

import MRC114_259399.RegData;

import app.calendar.CalendarDate;

import com.meltalor.util.io.LineBreakConstants;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.prefs.Preferences;

import org.eclipse.swt.widgets.SwtHackUtils;

/**
 * Handles registration of the application, including the management of the trial period.
 */
public class Registration {
	private static final RegistryStore externalStore = new ExternalRegistry();

	private static final RegistryStore directStore = new DirectRegistry();

    public static final RegistryStore store = SwtHackUtils.isMac ? directStore : externalStore;

    private static final CalendarDate baseDate = new CalendarDate(2000, 1, 1);

    public static final Class regDataClass = RegData.class;

    private static RegistryStore activeStore = store;
    
    /**
     * Gets the date the application was installed, which starts the trial period.
     * @return The install date, or the epoch if none has been stored.
     */
    public static Date getInstallDate() {
        Preferences prefs = getStore();
        long ld = prefs.getLong("INSDATE", 0);
        return new Date(ld);
    }
    
    /**
     * Determines whether or not the trial period has expired.
     * @return true if the trial has expired, or false if not (or if the
     * application is registered).
     */
    public static boolean isExpired() {
        return isTrial() && getDaysLeft() <= 0;
    }
    
    /**
     * Gets the number of days left in the current trial.
     * @return The number of days left in the current trial, which is 0 or negative
     * once the trial has expired.
     */
    public static int getDaysLeft() {
        CalendarDate installDate = new CalendarDate(TimeZone.getDefault(), getInstallDate());
        return daysLeftOn(installDate);
    }

	private static int daysLeftOn(CalendarDate installDate) {
		CalendarDate expiryDate = installDate.plusDays(60);
        return SystemClock.currentLocalDate().daysUntil(expiryDate);
	}
    
    /**
     * Determines whether or not the user is using a trial version.
     * @return `true` if the user is using a trial version, or `false` if they have
     * registered.
     */
    public static boolean isTrial() {
	    if (SwtHackUtils.isMacStore)
	        return false;
        return getRegName() == null;
    }
    
    /**
     * Gets the name the product is registered to.
     * @return The name the product is registered to, or null if not
     * registered.
     */
    public static String getRegName() {
        return getStore().get("REGNAME", null);
    }
    
    /**
     * Gets the registration key.
     * @return The registration key, or null if not registered.
     */
    public static String getRegKey() {
        return getStore().get("REGKEY", null);
    }

	private static Preferences getStore() {
	    return activeStore.preferences();
	}

    /**
     * Registers the application with the supplied name and number.
     * @param regName The name to be associated with the registration.
     * @param regKey The registration key.
     * @throws DetailedException for an invalid key.
     * @throws MarkerException if the registration data could not be written to the registry.
     */
    public static void register(String regName, String regKey)
    		throws DetailedException, MarkerException {
        regName = regName.trim();
        regKey = regKey.trim().toUpperCase(Locale.ENGLISH);

    	if (keyMatches(regName, regKey))
    		storeRegistration(regName, regKey);
    	else
    		throw new DetailedException(verifyKeyChecksum(regKey) ? KeyFailure.DOES_NOT_MATCH_NAME : KeyFailure.NOT_A_KEY);
    }

	private static boolean verifyKeyChecksum(String key) {
		key = key.replaceAll("-", "");
		key = key.replace('H', 'E');
		key = key.replace('M', 'B');
		key = key.replace('X', '1');
		key = key.replace('T', '0');
		key = key.replace('P', '5');
		key = key.replace('Y', '2');
		
		if (key.length() != 9)
			return false;
		String checksum = key.substring(7);
		String origChecksumitem = key.substring(0, 7);
		String computedChecksum =
			Md5.md5Hex(origChecksumitem + "the bart the").substring(0, 2);
		return computedChecksum.equals(checksum);
	}

	public static void storeRegistration(String regName, String regKey) throws MarkerException {
		activeStore.saveRegistration(regName, regKey);
	}

    private static boolean keyMatches(String regName, String regKey) {
    	String checkName = regName.toUpperCase(Locale.ENGLISH).trim();
    	regKey = regKey.replaceAll("-", "");
    	String computedKey = computeKey(checkName);
		return computedKey.equals(regKey);
	}
    
	public static String computeKey(String regName) {
        regName = regName.trim().toUpperCase(Locale.ENGLISH);
        
        String origKey = Md5.md5Hex(regName + "the bart the").substring(0, 7);
        String key = Md5.md5Hex(origKey + "the bart the").substring(0, 2);
        origKey += key;
        
        origKey = origKey.replace('E', 'H');
        origKey = origKey.replace('B', 'M');
        origKey = origKey.replace('1', 'X');
        origKey = origKey.replace('0', 'T');
        origKey = origKey.replace('5', 'P');
        origKey = origKey.replace('2', 'Y');
        
        return origKey;
    }
    
    /**
     * Gets the licence text, which may contain HTML links.
     * @return The trial message with purchase and register links for a trial,
     * otherwise who the application is registered to.
     */
    public static String getLicenseText() {
        String text;
        if (isTrial()) {
			text="" +
				getTrialMessage() + LineBreakConstants.lineSeparator +
				LineBreakConstants.lineSeparator +
				"To purchase Solar Accounts click here:" + LineBreakConstants.lineSeparator +
				"<a href=\"purchase\">" +
				"www.ledger-software.example/purchase</a>" + LineBreakConstants.lineSeparator +
				LineBreakConstants.lineSeparator +
				"If you have already purchased a Solar Accounts licence," + LineBreakConstants.lineSeparator +
				"<a href=\"register\">" + "click here</a> to register your purchase.";
        }
	    else {
        	text = getRegisteredTo();
	    }
	    
        return text;
    }
    
    public static String getRegisteredTo() {
        return "Registered To: " + getRegName();
    }
    
    /**
     * Gets the trial message.
     * @return The trial expired message, or the number of days the trial has left.
     */
    public static String getTrialMessage() {
        if (isExpired()) {
            return "Your trial of Solar Accounts has expired. You must purchase a Solar Accounts licence to enter new transactions (although you can still view existing transactions).";
        }
	    else
	        return MessageFormat.format(
	                "Your trial of Solar Accounts will expire in {0,number,integer} {0,choice,1#day|1<days}." +
	                "  After this time you must purchase a Solar Accounts licence to enter new transactions" +
	                " (although you can always view existing transactions).",
                    new Object[] {new Integer(getDaysLeft())});
    }
    
    /**
     * Determines if the trial period is set to expire soon.
     * @return `true` if the application is running a trial version and will expire
     * sometime within the next 45 days.
     */
    public static boolean isTrialEndingSoon() {
	    return isTrial() && getDaysLeft() <= 45;
    }

	/**
	 * Registers a purchase key.  A purchase key gives the user access
	 * to the application for some limited period of time.  Purchase keys do not
	 * allow the user to "register" the application, rather they extend the trial period.
	 *  
	 * @param userName The user name the purchase key is registered to.
	 * @param key The purchase key.
	 * @return The number of days left for the application (0 or negative if it has expired).
	 * @throws DetailedException for an invalid key.
	 * @throws MarkerException if the registration data could not be written to the registry.
	 */
	public static int registerPurchaseKey(String userName, String key)
			throws DetailedException, MarkerException {
		key = key.toUpperCase(Locale.ENGLISH).substring(2); // Strip the two-character prefix
    	if (key.length() != 12)
    		throw new DetailedException(KeyFailure.NOT_A_KEY);
    	
    	try {
			int days = Integer.parseInt(key.substring(0, 6));
			String keyChecksum = key.substring(6);
			if (!checksum(userName, days).equals(keyChecksum))
				throw new DetailedException(KeyFailure.NOT_A_KEY);
			
			CalendarDate startDate = baseDate.plusDays(days);
			Date date = startDate.toDate(TimeZone.getDefault());
			activeStore.saveInstallDate(date);
			return daysLeftOn(startDate);
    	} catch (NumberFormatException e) {
    		throw new DetailedException(KeyFailure.NOT_A_KEY);
    	}
	}

	private static String checksum(String name, int days) {
		String checksumInput = name.toUpperCase() + Integer.toString(days) + "the bart the";
		return Md5.md5Hex(checksumInput).substring(0, 6);
	}

	public static boolean isWebKey(String key) {
		return key.toUpperCase(Locale.ENGLISH).startsWith("W-");
	}
}
