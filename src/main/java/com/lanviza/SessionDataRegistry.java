/*
 * A lazily created process-wide singleton that hands out integer ids for maps of session data, so
 * other components can fetch the data by id. Ids count up from 0 and are never reused. remove
 * drops an entry.
 */
package com.lanviza;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SessionDataRegistry {

	private static SessionDataRegistry instance = null;

	public static SessionDataRegistry getInstance() {
		if (instance == null) {
			synchronized (SessionDataRegistry.class) {
				if (instance == null) {
					instance = new SessionDataRegistry();
				}
			}
		}

		return instance;
	}

	private int nextId = 0;
	/**
	 * The synchronized map lets store, getData and remove run from different threads.
	 */
	private final Map entries = Collections.synchronizedMap(new HashMap());

	public int store(Map data) {
		int id;

		// The counter is guarded here. Ids start at 0 and each call gets a new one.
		synchronized (this) {
			id = nextId;
			nextId++;
		}

		entries.put(id, data);

		return id;
	}

	public Map getData(int id) {
		return (Map) entries.get(id);
	}

	public void remove(int id) {
		entries.remove(id);
	}

	public int count() {
		return entries.size();
	}
}
