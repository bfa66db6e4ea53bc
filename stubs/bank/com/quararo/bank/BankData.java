/*
 * Part of the bank web service stand-in (see BankServer): its state, in memory, seeded from the plain
 * data file stubs/bank/data/bank.txt. Each line is `kind|field|field|...`; '#' starts a comment line.
 */
package com.quararo.bank;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BankData {

	/** rows by kind, in file order; operations may add, change and remove rows */
	public final Map<String, List<String[]>> rows = new LinkedHashMap<String, List<String[]>>();

	/** the folder of the data file and the images beside it */
	static File dir() {
		return new File("stubs/bank/data");
	}

	static BankData load() throws IOException {
		BankData data = new BankData();
		for (String line : Files.readAllLines(new File(dir(), "bank.txt").toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#"))
				continue;
			String[] parts = line.split("\\|", -1);
			data.rows(parts[0]).add(Arrays.copyOfRange(parts, 1, parts.length));
		}
		return data;
	}

	/** A file of the data folder (an image), base64-encoded as the replies carry it. */
	static String base64(String file) throws IOException {
		return Base64.getEncoder().encodeToString(Files.readAllBytes(new File(dir(), file).toPath()));
	}

	/** The rows of a kind (a live list). */
	public List<String[]> rows(String kind) {
		List<String[]> list = rows.get(kind);
		if (list == null)
			rows.put(kind, list = new ArrayList<String[]>());
		return list;
	}

	/** The first row of a kind whose field i equals value, or null. */
	public String[] find(String kind, int i, String value) {
		for (String[] r : rows(kind))
			if (r[i].equals(value))
				return r;
		return null;
	}

	/** Every row of a kind whose field i equals value. */
	public List<String[]> all(String kind, int i, String value) {
		List<String[]> out = new ArrayList<String[]>();
		for (String[] r : rows(kind))
			if (r[i].equals(value))
				out.add(r);
		return out;
	}
}
