/*
 * Checks user-entered strings, mostly for emptiness or a minimum length, and on failure shows a
 * short error toast whose text comes from the app's string resources. Format checks go through
 * validateField, which picks one of the regex constants by a numeric field type and matches the
 * whole input; isValidEmail is the only shown method that calls it. Every check reads the input's
 * length first, so a null argument throws NullPointerException. The password checks also clear
 * text fields reached through static references on ChangePasswordFragment.
 */
package com.rendavia.utils;

import android.content.Context;
import android.content.res.Resources;

import com.rendavia.R;
import com.rendavia.userprofiles.fragments.ChangePasswordFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validate {

	private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
			+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	/**
	 * Zero to eleven digits, so an empty string matches too.
	 */
	private static final String NUMBER_ONLY = "^[0-9]{0,11}$";
	private static final String PHONE_NO_PATTERN = "^[0-9]{10}$";
	/**
	 * The character class holds letters, digits, space, dot, comma and apostrophe, and the star
	 * lets an empty string match; "O'Neil, Jr." passes but "a-b" fails on the hyphen.
	 */
	private static final String ALPHA_NUM_PATTERN = "[\\p{Alnum} \\. \\,']*";
	/**
	 * Day 01-31 and month 01-12 are checked separately, so day 31 passes with any month. The year
	 * must be 1900-2099, and the two separators may each be any of hyphen, space, slash or dot.
	 */
	private static String regexDDMMYYYY = "^(0[1-9]|[12][0-9]|3[01])[- /.](0[1-9]|1[012])[- /.](19|20)\\d\\d$";
	/**
	 * Six characters alternating letter and digit with no space: "K1A0B1" matches, "K1A 0B1" does
	 * not.
	 */
	private static final String CANADA_POSTALCODE = "^([A-Za-z]\\d[A-Za-z]\\d[A-Za-z]\\d)$";
	/**
	 * The lookaheads require a lowercase letter, a digit, an uppercase letter and one of @#$%!,
	 * within 8-40 characters; "Abcdef1!" matches.
	 */
	private static final String PASWD_PATTERN = "((?=.*[a-z])(?=.*\\d)(?=.*[A-Z])(?=.*[@#$%!]).{8,40})";

	/**
	 * Overwritten on every validateField call, so these keep only the most recent check.
	 */
	private Pattern pattern;
	private Matcher matcher;
	private Context context;
	private SuperToast sToast;

	/**
	 * One SuperToast is built per instance and reused by every check below.
	 */
	public Validate(Context context) {
		this.context = context;
		sToast = new SuperToast(context);
	}

	/**
	 * Field types: 0 alphanumeric, 1 phone number, 2 e-mail, 3 number only,
	 * 4 date (dd/mm/yyyy), 5 password, 6 Canadian postal code.
	 */
	public Boolean validateField(int fieldType, String itemName) {

		// Unknown field types fall back to the alphanumeric pattern, the same as type 0.
		switch (fieldType) {
		case 0:
			pattern = Pattern.compile(ALPHA_NUM_PATTERN);
			break;
		case 1:
			pattern = Pattern.compile(PHONE_NO_PATTERN);
			break;
		case 2:
			pattern = Pattern.compile(EMAIL_PATTERN);
			break;
		case 3:
			pattern = Pattern.compile(NUMBER_ONLY);
			break;
		case 4:
			pattern = Pattern.compile(regexDDMMYYYY);
			break;
		case 5:
			pattern = Pattern.compile(PASWD_PATTERN);
			break;
		case 6:
			pattern = Pattern.compile(CANADA_POSTALCODE);
			break;
		default:
			pattern = Pattern.compile(ALPHA_NUM_PATTERN);
			break;
		}

		matcher = pattern.matcher(itemName);
		// matches() needs the whole input to fit the pattern, not just a substring.
		return matcher.matches();
	}

	public boolean isValidName(String strFirstName) {
		boolean isValid = false;
		// Empty input gets its own message; "Al" (length 2) gets the length message, "Ali" passes.
		if (strFirstName.length() <= 0) {
			sToast.showShortErrorToast(context.getResources().getString(R.string.firstnameplease));
		} else if (strFirstName.length() < 3) {
			sToast.showShortErrorToast(context.getResources().getString(R.string.firstnameplease_length));
		} else {
			isValid = true;
		}
		return isValid;
	}

	public boolean isJobTitle(String strJobTitle) {
		boolean isValid = false;
		if (strJobTitle.length() <= 0) {
			sToast.showShortErrorToast(context.getResources().getString(R.string.jobtitleerror));
		} else {
			isValid = true;
		}
		return isValid;
	}

	public boolean isCategory(String strCategory) {
		// The catch blocks below return true after printing the trace, so a caught exception
		// counts as valid.
		try {
			if (strCategory.length() <= 0) {
				sToast.showShortErrorToast(context.getResources().getString(R.string.postcategoryerror));
				return false;
			} else {
				return true;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		return true;
	}

	public boolean isValidMobile(String mobileno) {
		boolean isValid = false;
		if (mobileno.length() <= 0) {
			sToast.showShortErrorToast(context.getResources().getString(R.string.mobilenumbererror));
		} else if (mobileno.length() < 6 && mobileno.length() <= 15) {
			sToast.showShortErrorToast(context.getResources().getString(R.string.mobileerror));
		} else {
			isValid = true;
		}
		return isValid;
	}

	public boolean isValidContactAddress(String address) {
		boolean isValid = false;
		if (address.length() <= 0) {
			sToast.showShortErrorToast(context.getResources().getString(R.string.contactaddresserror));
		} else if (address.length() < 3) {
			sToast.showShortErrorToast(context.getResources().getString(R.string.contactaddres_lenth));
		} else {
			isValid = true;
		}
		return isValid;
	}

	public boolean isExperienceError(String exp) {
		boolean isValid = false;
		if (exp.length() <= 0) {
			sToast.showShortErrorToast(context.getResources().getString(R.string.eperienceerror));
		} else {
			isValid = true;
		}
		return isValid;
	}

	public boolean isJobDiscription(String jobDiscription) {
		boolean isValid = false;
		if (jobDiscription.length() <= 0) {
			sToast.showShortErrorToast(context.getResources().getString(R.string.Descriptionerror));
		} else {
			isValid = true;
		}
		return isValid;
	}

	public boolean isKeyword(String keyword) {
		boolean isValid = false;
		if (keyword.length() <= 0) {
			sToast.showShortErrorToast(context.getResources().getString(R.string.keyworderror));
		} else {
			isValid = true;
		}
		return isValid;
	}

	public boolean isFromTime(String fromtime) {
		boolean isValid = false;
		if (fromtime.length() <= 0) {
			sToast.showShortErrorToast(context.getResources().getString(R.string.fromtimeerror));
		} else {
			isValid = true;
		}
		return isValid;
	}

	public boolean isToTime(String totime) {
		boolean isValid = false;
		if (totime.length() <= 0) {
			sToast.showShortErrorToast(context.getResources().getString(R.string.totimeerror));
		} else {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Empty input shows the same first-name message as isValidName.
	 */
	public boolean isWorkTimeCheck(String strFirstName) {
		boolean isValid = false;
		if (strFirstName.length() <= 0) {
			sToast.showShortErrorToast(context.getResources().getString(R.string.firstnameplease));
		} else {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Login only requires a non-empty password, unlike the eight-character minimum in
	 * isValidPassword.
	 */
	public boolean isValidLoginPassword(String strPassword) {
		boolean isValid = false;
		if (strPassword.length() <= 0) {
			sToast.showShortErrorToast(context.getResources().getString(R.string.validpassword));
		} else {
			isValid = true;
		}
		return isValid;
	}

	public boolean isValidPassword(String strPassword) {
		boolean isValid = false;
		if (strPassword.length() <= 0) {
			sToast.showShortErrorToast(context.getResources().getString(R.string.validpassword));
			// The text field is reached through a static reference, so a call while that reference
			// is null throws NullPointerException.
			ChangePasswordFragment.edtCurrentpwd.setText("");
		} else if (strPassword.length() < 8) {
			sToast.showShortErrorToast(context.getResources().getString(R.string.passwordlength));
		} else {
			isValid = true;
		}
		return isValid;
	}

	public boolean isValidNewPassword(String strPassword) {
		boolean isValid = false;
		if (strPassword.length() <= 0) {
			sToast.showShortErrorToast(context.getResources().getString(R.string.validnewpassword));
			// Clears the new-password field on empty input, the same way isValidPassword clears
			// the current-password field.
			ChangePasswordFragment.edtNewpwd.setText("");
		} else if (strPassword.length() < 8) {
			sToast.showShortErrorToast(context.getResources().getString(R.string.passwordlength));
		} else {
			isValid = true;
		}
		return isValid;
	}

	public boolean isValidConfrmPassword(String strPassword) {
		boolean isValid = false;
		if (strPassword.length() <= 0) {
			sToast.showShortErrorToast(context.getResources().getString(R.string.validcnfrmpassword));
			// Clears the confirm field; whether it matches the new password is not checked here.
			ChangePasswordFragment.edtCnfirmpwd.setText("");
		} else if (strPassword.length() < 8) {
			sToast.showShortErrorToast(context.getResources().getString(R.string.passwordlength));
		} else {
			isValid = true;
		}
		return isValid;
	}

	public boolean isValidUserName(String strUserName) {
		boolean isValid = false;
		if (strUserName.length() <= 0) {
			sToast.showShortErrorToast(context.getResources().getString(R.string.firstusernameplease));
		} else {
			isValid = true;
		}
		return isValid;
	}

	public boolean isValidAnnouncer(String strAnnouncer) {
		boolean isValid = false;
		if (strAnnouncer.length() <= 0) {
			sToast.showShortErrorToast(context.getResources().getString(R.string.announcerTypes));
		} else {
			isValid = true;
		}
		return isValid;
	}

	public boolean isValidSubscriptionType(String strSubscription) {
		boolean isValid = false;
		if (strSubscription.length() <= 0) {
			sToast.showShortErrorToast(context.getResources().getString(R.string.subscriptionType));
		} else {
			isValid = true;
		}
		return isValid;
	}

	public boolean isValidEmail(String strEmail) {
		boolean isValid = false;
		if (strEmail.length() <= 0) {
			sToast.showShortErrorToast(context.getResources().getString(R.string.emailplease));
		} else if (!validateField(2, strEmail)) {
			sToast.showShortErrorToast(context.getResources().getString(R.string.emailerror));
		} else {
			isValid = true;
		}
		return isValid;
	}

	public boolean isValidAddress(String address) {
		boolean isValid = false;
		if (address.length() <= 0) {
			sToast.showShortErrorToast(context.getResources().getString(R.string.addresserror));
		} else {
			isValid = true;
		}
		return isValid;
	}

	public boolean isValidRequirement(String requirement) {
		boolean isValid = false;
		if (requirement.length() <= 0) {
			sToast.showShortErrorToast(context.getResources().getString(R.string.reqirement));
		} else {
			isValid = true;
		}
		return isValid;
	}

	public boolean isValidCity(String city) {
		boolean isValid = false;
		if (city.length() <= 0) {
			sToast.showShortErrorToast(context.getResources().getString(R.string.cityerror));
		} else {
			isValid = true;
		}
		return isValid;
	}

	public boolean isValidSearchKey(String key) {
		boolean isValid = false;
		if (key.length() <= 0) {
			sToast.showShortErrorToast(context.getResources().getString(R.string.searcherror));
		} else {
			isValid = true;
		}
		return isValid;
	}

	public boolean isValidCountry(String country) {
		boolean isValid = false;
		if (country.length() <= 0) {
			sToast.showShortErrorToast(context.getResources().getString(R.string.countryerror));
		} else {
			isValid = true;
		}
		return isValid;
	}

	public boolean isValidAge(String age) {
		boolean isValid = false;
		if (age.length() <= 0) {
			sToast.showShortErrorToast(context.getResources().getString(R.string.age_error_length));
		} else if (!age.matches("\\d{1,9}") || (Integer.parseInt(age) < 16) || Integer.parseInt(age) > 150) {
			sToast.showShortErrorToast(context.getResources().getString(R.string.ageerror));
		} else {
			isValid = true;
		}
		return isValid;
	}

	public boolean isSkillDetails(String skills) {
		boolean isValid = false;
		if (skills.length() <= 0) {
			sToast.showShortErrorToast(context.getResources().getString(R.string.skillserror));
		} else {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Passes the request to the shared SuperToast instance to hide it.
	 */
	public void hideToast() {
		sToast.hideToast();
	}
}
