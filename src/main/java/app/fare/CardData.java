package app.fare;

import util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.core.Preferences;
import app.core.Profile;
import app.core.Transformer;
import app.nfc.AppLogger;

import org.json.JSONArray;
import org.json.JSONObject;

import valtatix.ConsentRepository;
import valtatix.ConnectivityChecker;

/**
 * Profile over card read JSON; serial, hex serial and subscriptions are computed once and cached.
 */
public class CardData implements Profile {
	private JSONObject data;
	private Preferences profileProvider;
	private Transformer labelProvider;
	private ConnectivityChecker.Clock validityProvider;
	private Date validityDate;
	private ConsentRepository cardRepository;
	List<Location> contents;
	private Long serialNumber;
	private String serialNumberHex;

	CardData(JSONObject data, ConsentRepository cardRepository, Preferences profileProvider, Transformer labelProvider, ConnectivityChecker.Clock validityProvider) {
		this.data = data;
		// The creation date is taken from the time source once, when the object is built.
		this.validityDate = validityProvider.now();
		this.cardRepository = cardRepository;
		this.profileProvider = profileProvider;
		this.labelProvider = labelProvider;
		this.validityProvider = validityProvider;
		if (AppLogger.loggingEnabled)
			AppLogger.getInstance().log("CONTRACTS", 10, "creating card contents from " + data);
	}

	private Profile.Location createContentItem(final String nameCode, final String productCode, final String periodDate) {
		return new Location() {
			@Override
			public String getName() {
				return nameCode;
			}

			@Override
			public String getCode() {
				return productCode;
			}

			@Override
			public Date getDate() {
				// Parsed on every call; an empty or null date gives null.
				return (periodDate != null && !(periodDate.isEmpty()))? DateUtils.parseDefault(periodDate, "dd/MM/yyyy") : null;
			}
		};
	}

	private JSONObject getCardContents() {
		JSONObject res = new JSONObject();
		// Missing "cardContents" gives an empty object, though a non-object value still gives null
		// through optJSONObject.
		return (data.has("cardContents"))? data.optJSONObject("cardContents") : res;
	}

	/**
	 * Parsed from hex once, e.g. "FF" gives 255; a missing value gives "" and throws
	 * NumberFormatException.
	 */
	private Long parseSerialNumber() {
		if (serialNumber == null)
			serialNumber = Long.parseLong(getCity(), 16);
		return serialNumber;
	}

	@Override
	public JSONObject toJson() {
		return data;
	}

	@Override
	public boolean isActive() {
		Long serialNumber = parseSerialNumber();
		return cardRepository.isFavorite(serialNumber);
	}

	@Override
	public boolean isVerified() {
		boolean res = false;
		try {
			// Any missing key or non-boolean value counts as not verified.
			res = (data.getJSONObject("additionalInfo").getBoolean("Celego"));
		} catch (Exception e) {
			AppLogger.getInstance().logError("isCelego", getClass(), e);
		}
		return res;
	}

	@Override
	public boolean isLoggedIn() {
		JSONObject statuses = getCardContents();
		// Defaults to true; only the exact status value below makes it false, and parse errors
		// keep true.
		boolean res = true;
		try {
			if (statuses.getJSONObject("environment/holder").has("HolderDataCardStatus")) {
				res = !(statuses.getJSONObject("environment/holder").getJSONObject("HolderDataCardStatus").getString("Value").equals("Pass Pass non personnalisée"));
			}
		} catch (Exception e) {
		}
		return res;
	}

	@Override
	public Long getTimestamp() {
		return parseSerialNumber();
	}

	@Override
	public boolean isFavorite() {
		// Only "infoProblem" equal to "OUTDATED_CARD" counts; anything missing gives false.
		boolean res;
		try {
			res = (data.getJSONObject("additionalInfo").getString("infoProblem").equals("OUTDATED_CARD"));
		} catch (Exception e) {
			if (AppLogger.loggingEnabled)
				AppLogger.getInstance().logError("outDatedCard", getClass(), e);
			res = false;
		}
		return res;
	}

	@Override
	public List<Location> getSubscriptions() {
		if (contents == null)
			contents = extractProfiles(getCardContents());
		return contents;
	}

	@Override
	public String getName() {
		return cardRepository.getFavoriteName(parseSerialNumber());
	}

	@Override
	public void setTimeOffset(long offset) {
		// Replaces the creation date with the given milliseconds value.
		validityDate = DateUtils.fromMillis(offset);
	}

	@Override
	public List<Subscription> getAccounts() {
		List<Subscription> res = new ArrayList<>();
		JSONObject statuses = getCardContents();
		JSONArray contractsList = statuses.optJSONArray("sortedContracts");

		// Missing "sortedContracts" gives an empty list; a non-object entry is passed to
		// ContractInfo as null.
		if (contractsList != null) {
			for (int i = 0; i < contractsList.length(); i++) {
				JSONObject contract = contractsList.optJSONObject(i);
				res.add(new ContractInfo(this, contract, profileProvider, labelProvider, validityProvider));
			}
		}
		if (AppLogger.loggingEnabled)
			AppLogger.getInstance().log("CONTRACTS", 10, "returning list of contracts " + res);
		return res;
	}

	@Override
	public Date getCreatedDate() {
		return validityDate;
	}

	@Override
	public String getCity() {
		// optJSONObject gives null for a missing holder or serial, so the chain throws
		// NullPointerException here; only a missing "HexValue" yields "".
		if (serialNumberHex == null) {
			JSONObject statuses = getCardContents();
			serialNumberHex = statuses.optJSONObject("environment/holder").optJSONObject("serialNumber").optString("HexValue");
		}
		return serialNumberHex;
	}

	/**
	 * Up to four holder profiles, taken in the order 1 to 4; a profile without a date gets "",
	 * which getDate turns into null.
	 */
	public List<Profile.Location> extractProfiles(JSONObject cardContents) {
		List<Location> res = new ArrayList<>();
		if (cardContents != null) {
			try {
				JSONObject holderProfiles = cardContents.getJSONObject("environment/holder");
				if (holderProfiles.has("HolderProfileNumber")) {
					String productCode = holderProfiles.getJSONObject("HolderProfileNumber").getString("HexValue");
					String periodDate = (holderProfiles.has("HolderProfileDate"))? holderProfiles.getJSONObject("HolderProfileDate").getString("Value") : "";

					res.add(createContentItem(labelProvider.getProfileLabel(productCode), labelProvider.getProfileDescription(productCode), periodDate));
				}
				if (holderProfiles.has("HolderProfileNumber2")) {
					String productCode = holderProfiles.getJSONObject("HolderProfileNumber2").getString("HexValue");
					String periodDate = (holderProfiles.has("HolderProfileDate2"))? holderProfiles.getJSONObject("HolderProfileDate2").getString("Value") : "";

					res.add(createContentItem(labelProvider.getProfileLabel(productCode), labelProvider.getProfileDescription(productCode), periodDate));
				}
				if (holderProfiles.has("HolderProfileNumber3")) {
					String productCode = holderProfiles.getJSONObject("HolderProfileNumber3").getString("HexValue");
					String periodDate = (holderProfiles.has("HolderProfileDate3"))? holderProfiles.getJSONObject("HolderProfileDate3").getString("Value") : "";

					res.add(createContentItem(labelProvider.getProfileLabel(productCode), labelProvider.getProfileDescription(productCode), periodDate));
				}
				if (holderProfiles.has("HolderProfileNumber4")) {
					String productCode = holderProfiles.getJSONObject("HolderProfileNumber4").getString("HexValue");
					String periodDate = (holderProfiles.has("HolderProfileDate4"))? holderProfiles.getJSONObject("HolderProfileDate4").getString("Value") : "";

					res.add(createContentItem(labelProvider.getProfileLabel(productCode), labelProvider.getProfileDescription(productCode), periodDate));
				}
			} catch (Exception e) {
				AppLogger.getInstance().logError("extractProfiles", getClass(), e);
			}
		}
		return res;
	}

}
