/*
 * Keeps one in-memory store of passes and persists it as a single JSON string through LoginModel's
 * tickets access. The map is keyed by the current account key, then provider name, then pass id.
 * Each pass is stored as passRO.toString() and read back with Gson.fromJson, so that string must
 * be PassRO JSON. The constructor loads the map once, and every mutating method rewrites the whole
 * JSON through savePasses. Provider and pass type configurations decide whether a provider keeps
 * one pass or many, and whether expired passes are listed.
 */
package com.galrolix.framework.model.vo;

import android.text.TextUtils;
import android.util.Log;

import com.galrolix.framework.configuration.pass.PassTypeConfiguration;
import com.galrolix.framework.configuration.pass.ProviderConfiguration;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.ro.PassRO;
import com.galrolix.framework.utils.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PassManager {
	private static PassManager _instance;
	/**
	 * Maps account key to provider name to pass id to the stored pass string; it is non-null once
	 * the constructor finishes.
	 */
	private HashMap<String, HashMap<String, Map<String, String>>> passROsMap;

	/**
	 * When nothing is saved, loadPasses leaves the field null, so an empty map is created here.
	 */
	private PassManager() {
		loadPasses();

		if (passROsMap == null) {
			passROsMap= new HashMap<String,HashMap<String,Map<String,String>>>();
		}
	}

	/**
	 * Looks up the pass's provider configuration and its pass type. In ONLY_ONE mode the
	 * provider's earlier passes are discarded, so adding B after A leaves only B. A repeated pass
	 * id replaces its entry.
	 */
	public void addPass(PassRO passRO) {

		String acKey = LoginModel.getInstance().getAccountKeyForTicketsAccess();
		HashMap<String, Map<String,String>> passRoMap = passROsMap.get(acKey);
		if (passRoMap == null) {
			passRoMap = new HashMap<String,Map<String,String>>();
		}

		ProviderConfiguration provider = GalrolixApp.getInstance().getConfiguration().getPassConfiguration().getProviderConfigurations().get(passRO.getProvider());
		PassTypeConfiguration type = GalrolixApp.getInstance().getConfiguration().getPassConfiguration().getPassTypeConfigurations().get(provider.getType());

		Map<String, String> passes = passRoMap.get(passRO.getProvider());
		if( passes == null || type.getPassMode() == PassTypeConfiguration.PassMode.ONLY_ONE) {
			passes = new HashMap<String, String>();
		}
		passes.put(passRO.getPassId(), passRO.toString());
		passRoMap.put(passRO.getProvider(),passes);
		passROsMap.put(acKey, passRoMap);
		savePasses();
	}

	/**
	 * Same lookups as addPass. In ONLY_ONE mode the provider's entry becomes an empty map,
	 * whatever pass id is given.
	 */
	public void removePass(PassRO passRO) {

		String acKey = LoginModel.getInstance().getAccountKeyForTicketsAccess();
		HashMap<String, Map<String,String>> passRoMap = passROsMap.get(acKey);
		if (passRoMap == null) {
			passRoMap = new HashMap<String,Map<String,String>>();
		}

		ProviderConfiguration provider = GalrolixApp.getInstance().getConfiguration().getPassConfiguration().getProviderConfigurations().get(passRO.getProvider());
		PassTypeConfiguration type = GalrolixApp.getInstance().getConfiguration().getPassConfiguration().getPassTypeConfigurations().get(provider.getType());

		Map<String, String> passes = passRoMap.get(passRO.getProvider());
		if( passes == null || type.getPassMode() == PassTypeConfiguration.PassMode.ONLY_ONE) {
			passes = new HashMap<String, String>();
		}
		passes.remove(passRO.getPassId());
		passRoMap.put(passRO.getProvider(),passes);
		passROsMap.put(acKey, passRoMap);
		savePasses();
	}
	
	/**
	 * Moves guest passes only when the guest has some and the account has none, so account passes
	 * are never merged with guest ones. The guest entry is set to null rather than removed, and
	 * state is saved even when nothing moved.
	 */
	private void transferGuestTicketsToCurrentAccount() {

		String acKey = LoginModel.getInstance().getAccountKeyForTicketsAccess();
		HashMap<String, Map<String,String>> passRoMap = passROsMap.get(acKey);
		
		HashMap<String, Map<String,String>> guestPassRoMap = passROsMap.get("guest");

		if (guestPassRoMap != null && !guestPassRoMap.isEmpty() && (passRoMap == null || passRoMap.isEmpty())) {
			HashMap<String, Map<String,String>> newMap = new HashMap<String, Map<String,String>>();
			newMap.putAll(guestPassRoMap);
			passROsMap.put(acKey, newMap);
			passROsMap.put("guest", null);
		}
		savePasses();
	}

	/**
	 * Returns null when the account, provider or pass id has no entry, or the stored string is
	 * empty.
	 */
	public PassRO getPass(String providerName, String passId) {
		String acKey = LoginModel.getInstance().getAccountKeyForTicketsAccess();
		HashMap<String, Map<String,String>> passRoMap = passROsMap.get(acKey);
		if (passRoMap == null) return null;

        Map<String, String> passes = passRoMap.get(providerName);
        if (passes == null) return null;

        String strPassRo = passes.get(passId);
        if (TextUtils.isEmpty(strPassRo)) return null;

        Gson gson = new Gson();
        return  gson.fromJson(strPassRo, PassRO.class);
    }

	/**
	 * Returns the current account's inner map itself, or null, not a copy.
	 */
	public HashMap<String, Map<String, String>> getPasses() {
		String acKey = LoginModel.getInstance().getAccountKeyForTicketsAccess();
		return passROsMap.get(acKey);
	}

	/**
	 * Matches provider types case-insensitively and returns provider names.
	 */
	public List<String> getPassProviderForType(String type) {
		HashMap<String, ProviderConfiguration> providers = GalrolixApp.getInstance().getConfiguration().getPassConfiguration().getProviderConfigurations();

		List<String> list = new ArrayList<String>();
		for (ProviderConfiguration providerConfig : providers.values()) {
			if (providerConfig.getType().equalsIgnoreCase(type)) {
				list.add(providerConfig.getName());
			}
		}
		return list;
	}

	/**
	 * For a non-guest account, guest passes are moved over first. An empty type lists every
	 * provider; otherwise only providers whose type equals it exactly. When the pass type checks
	 * validity, a pass is kept only if Util.isAfter(pass date, now) holds.
	 */
	public List<PassRO> getPassesList(String type) {
        boolean checkType = !TextUtils.isEmpty(type);
        if (!"guest".equals(LoginModel.getInstance().getAccountKeyForTicketsAccess())) {
            transferGuestTicketsToCurrentAccount();
        }
        HashMap<String, Map<String, String>> passList = getPasses();
        List<PassRO> myList = new ArrayList<PassRO>();

        if (passList == null) return myList;

        for (Map.Entry<String, Map<String, String>> passRoMapEntry : passList.entrySet()) {
            ProviderConfiguration config = GalrolixApp.getInstance().getConfiguration().getPassConfiguration().getProviderConfigurations().get(passRoMapEntry.getKey());

            if (!checkType || type.equals(config.getType())) {
                for (Map.Entry<String, String> passEntry : passRoMapEntry.getValue().entrySet()) {

                    PassTypeConfiguration typeConfig = GalrolixApp.getInstance().getConfiguration().getPassConfiguration().getPassTypeConfigurations().get(config.getType());

                    Gson gson = new Gson();
                    PassRO pass = gson.fromJson(passEntry.getValue(), PassRO.class);

                   Log.i("PASSMAnager", pass.getCode()+ " - " + pass.getDate().toString());

                    if (typeConfig.isCheckValidity()) {
						if (Util.isAfter(pass.getDate(), new Date()))
                            myList.add(pass);
                    }
                    else {

                        myList.add(pass);
                    }
                }
            }
        }

        // Comparing rhs to lhs reverses date order, so a later pass comes before an earlier one.
        Collections.sort(myList, new Comparator<PassRO>() {
            @Override
            public int compare(PassRO lhs, PassRO rhs) {
                return rhs.getDate().compareTo(lhs.getDate());
            }
        });
        return myList;
    }

	/**
	 * Rewrites the whole map, serialised by toString, into LoginModel.
	 */
	private void savePasses() {
		LoginModel.getInstance().setTicketsAccess(this.toString());
	}


	private void loadPasses() {
        if (!TextUtils.isEmpty(LoginModel.getInstance().getTicketsAccess())) {
            Type type = new TypeToken<HashMap<String, HashMap<String, Map<String, String>>>>() {
            }.getType();
            passROsMap = new Gson().fromJson(LoginModel.getInstance().getTicketsAccess(), type);
        }
    }

	/**
	 * Created lazily; synchronized so concurrent first calls still build a single instance.
	 */
	public static synchronized PassManager getInstance() {
		if (_instance == null) {
			_instance = new PassManager();
		}
		return _instance;
	}
	
    @Override
    public String toString() { //returns the string that is stored as tickets access
    	return new Gson().toJson(passROsMap);
    }
}
