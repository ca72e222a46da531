// Stand-in for the kobjects JDBC table library, written from this program's calls.
package org.kobjects.jdbc;

import com.linuxense.javadbf.DBFDataType;
import com.linuxense.javadbf.DBFField;
import com.linuxense.javadbf.DBFReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.jbibtex.BibTeXDatabase;
import org.jbibtex.BibTeXEntry;
import org.jbibtex.BibTeXParser;
import org.jbibtex.Key;
import org.jbibtex.Value;
import org.kobjects.jdbc.util.AbstractResultSet;

/**
 * Reads a data file into an in-memory result set. The url is <code>format:path</code> with the
 * format one of arff, csv, dbase and bibtex. Numeric columns get the SQL type DOUBLE (values are
 * Doubles), all others VARCHAR (values are Strings); a missing value is SQL NULL. The column set of
 * the returned {@link AbstractResultSet} gives for each text column its nominal values: the
 * declared values of an arff nominal attribute, else the distinct values in order of first
 * appearance; for numeric columns it gives null. Text files are read as UTF-8.
 */
public class TableManager {

	/** A plain decimal number, optionally with sign, fraction and exponent. */
	private static final Pattern NUMBER = Pattern.compile("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)([eE][-+]?\\d+)?");

	/**
	 * Reads the table the url names. The mode is accepted for compatibility; every table is read
	 * completely and only for reading.
	 * 
	 * @throws RuntimeException if the url is malformed or the file can not be read
	 */
	public static ResultSet getResultSet(String url, int mode) {
		int colon = url.indexOf(':');
		if (colon < 0)
			throw new RuntimeException("The table url '" + url + "' does not have the form format:path.");
		String format = url.substring(0, colon).toLowerCase();
		File file = new File(url.substring(colon + 1));
		if (!format.equals("arff") && !format.equals("csv") && !format.equals("dbase") && !format.equals("bibtex"))
			throw new RuntimeException("Unknown table format '" + format + "' (arff, csv, dbase or bibtex).");
		if (!file.isFile())
			throw new RuntimeException("The " + format + " file " + file + " does not exist.");
		Table table;
		try {
			if (format.equals("arff"))
				table = readArff(file);
			else if (format.equals("csv"))
				table = readCsv(file);
			else if (format.equals("dbase"))
				table = readDBase(file);
			else
				table = readBibTeX(file);
		} catch (Exception e) {
			String message = e.getMessage() != null ? e.getMessage() : e.toString();
			throw new RuntimeException("Can not read the " + format + " file " + file + ": " + message, e);
		}
		return table.toResultSet();
	}

	// ------------------------------------------------------------------ arff

	/**
	 * arff: lines starting with % are comments; @relation is skipped; @attribute name type with
	 * the type numeric, real or integer (DOUBLE), string or date (VARCHAR) or {v1, v2, ..}
	 * (VARCHAR with the declared values); @data starts the comma-separated rows, where ? is missing
	 * and values may be quoted with ' or ". Nominal values must be declared.
	 */
	private static Table readArff(File file) throws IOException {
		Table table = new Table();
		List lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		boolean data = false;
		for (int n = 0; n < lines.size(); n++) {
			String line = ((String) lines.get(n)).trim();
			if (line.length() == 0 || line.startsWith("%"))
				continue;
			String where = "line " + (n + 1) + ": ";
			if (!data) {
				String lower = line.toLowerCase();
				if (lower.startsWith("@relation")) {
					continue;
				} else if (lower.startsWith("@attribute")) {
					readArffAttribute(table, line.substring("@attribute".length()).trim(), where);
				} else if (lower.startsWith("@data")) {
					if (table.names.isEmpty())
						throw new IllegalArgumentException(where + "@data before any @attribute");
					data = true;
				} else {
					throw new IllegalArgumentException(where + "unexpected header line '" + line + "'");
				}
				continue;
			}
			if (line.startsWith("{"))
				throw new IllegalArgumentException(where + "sparse data rows are not supported");
			List fields = split(line, where);
			if (fields.size() != table.names.size())
				throw new IllegalArgumentException(where + fields.size() + " values, but " + table.names.size() + " attributes");
			Object[] row = new Object[fields.size()];
			for (int j = 0; j < row.length; j++) {
				Field field = (Field) fields.get(j);
				if (!field.quoted && field.text.equals("?"))
					continue;
				String name = (String) table.names.get(j);
				if (((Integer) table.types.get(j)).intValue() == Types.DOUBLE) {
					try {
						row[j] = Double.valueOf(field.text);
					} catch (NumberFormatException e) {
						throw new IllegalArgumentException(where + "'" + field.text + "' is not a number (attribute " + name + ")");
					}
				} else {
					Object[] declared = (Object[]) table.declared.get(j);
					if (declared != null && !contains(declared, field.text))
						throw new IllegalArgumentException(where + "'" + field.text + "' is not a declared value of attribute " + name);
					row[j] = field.text;
				}
			}
			table.rows.add(row);
		}
		if (!data)
			throw new IllegalArgumentException("no @data section");
		return table;
	}

	private static void readArffAttribute(Table table, String rest, String where) {
		String name;
		if (rest.startsWith("'") || rest.startsWith("\"")) {
			char quote = rest.charAt(0);
			StringBuffer buffer = new StringBuffer();
			int i = 1;
			while (i < rest.length() && rest.charAt(i) != quote) {
				if (rest.charAt(i) == '\\' && i + 1 < rest.length())
					i++;
				buffer.append(rest.charAt(i));
				i++;
			}
			if (i >= rest.length())
				throw new IllegalArgumentException(where + "unclosed quote in attribute name");
			name = buffer.toString();
			rest = rest.substring(i + 1).trim();
		} else {
			int i = 0;
			while (i < rest.length() && !Character.isWhitespace(rest.charAt(i)) && rest.charAt(i) != '{')
				i++;
			name = rest.substring(0, i);
			rest = rest.substring(i).trim();
		}
		if (name.length() == 0 || rest.length() == 0)
			throw new IllegalArgumentException(where + "@attribute needs a name and a type");
		String type = rest.toLowerCase();
		if (rest.startsWith("{")) {
			int close = rest.lastIndexOf('}');
			if (close < 0)
				throw new IllegalArgumentException(where + "unclosed { in the values of attribute " + name);
			List fields = split(rest.substring(1, close), where);
			Object[] values = new Object[fields.size()];
			for (int k = 0; k < values.length; k++)
				values[k] = ((Field) fields.get(k)).text;
			table.add(name, Types.VARCHAR, values);
		} else if (type.equals("numeric") || type.equals("real") || type.equals("integer")) {
			table.add(name, Types.DOUBLE, null);
		} else if (type.equals("string") || type.startsWith("date")) {
			table.add(name, Types.VARCHAR, null);
		} else {
			throw new IllegalArgumentException(where + "unsupported type '" + rest + "' of attribute " + name);
		}
	}

	private static boolean contains(Object[] values, String value) {
		for (int i = 0; i < values.length; i++)
			if (values[i].equals(value))
				return true;
		return false;
	}

	/** A field of a line: its text and whether it was quoted. */
	private static class Field {
		String text;
		boolean quoted;

		Field(String text, boolean quoted) {
			this.text = text;
			this.quoted = quoted;
		}
	}

	/**
	 * Splits an arff line at commas. Unquoted fields are trimmed; ' or " quoted fields keep their
	 * text, with backslash escaping the next character.
	 */
	private static List split(String line, String where) {
		List fields = new ArrayList();
		int i = 0;
		int length = line.length();
		while (true) {
			while (i < length && Character.isWhitespace(line.charAt(i)))
				i++;
			Field field;
			if (i < length && (line.charAt(i) == '\'' || line.charAt(i) == '"')) {
				char quote = line.charAt(i++);
				StringBuffer buffer = new StringBuffer();
				while (i < length && line.charAt(i) != quote) {
					if (line.charAt(i) == '\\' && i + 1 < length)
						i++;
					buffer.append(line.charAt(i++));
				}
				if (i >= length)
					throw new IllegalArgumentException(where + "unclosed quote");
				i++;
				while (i < length && Character.isWhitespace(line.charAt(i)))
					i++;
				if (i < length && line.charAt(i) != ',')
					throw new IllegalArgumentException(where + "text after a closing quote");
				field = new Field(buffer.toString(), true);
			} else {
				int start = i;
				while (i < length && line.charAt(i) != ',')
					i++;
				field = new Field(line.substring(start, i).trim(), false);
			}
			fields.add(field);
			if (i >= length)
				break;
			i++; // the comma
		}
		return fields;
	}

	// ------------------------------------------------------------------ csv

	/**
	 * csv: the first record names the columns; fields are separated by commas and may be quoted
	 * with " ("" inside stands for one "; quoted fields may span lines). Unquoted fields are
	 * trimmed, blank lines skipped, an empty field is NULL, missing trailing fields are NULL. A
	 * column is numeric when it has a value and all its values are plain decimal numbers.
	 */
	private static Table readCsv(File file) throws IOException {
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		if (text.startsWith("\uFEFF"))
			text = text.substring(1);
		List records = new ArrayList();
		List record = new ArrayList();
		StringBuffer field = new StringBuffer();
		boolean quoted = false;
		int i = 0;
		int length = text.length();
		while (i <= length) {
			char c = i < length ? text.charAt(i) : '\n';
			if (c == '"' && field.toString().trim().length() == 0 && !quoted) {
				// a quoted field: read to the closing quote
				field.setLength(0);
				quoted = true;
				i++;
				while (true) {
					if (i >= length)
						throw new IllegalArgumentException("unclosed quote in record " + (records.size() + 1));
					char q = text.charAt(i++);
					if (q == '"') {
						if (i < length && text.charAt(i) == '"') {
							field.append('"');
							i++;
						} else {
							break;
						}
					} else {
						field.append(q);
					}
				}
				continue;
			}
			if (c == ',' || c == '\n' || c == '\r') {
				String value = quoted ? field.toString() : field.toString().trim();
				record.add(value.length() == 0 ? null : value);
				field.setLength(0);
				quoted = false;
				if (c != ',') {
					if (c == '\r' && i + 1 < length && text.charAt(i + 1) == '\n')
						i++;
					if (!(record.size() == 1 && record.get(0) == null))
						records.add(record);
					record = new ArrayList();
				}
				i++;
				continue;
			}
			if (quoted) {
				if (!Character.isWhitespace(c))
					throw new IllegalArgumentException("text after a closing quote in record " + (records.size() + 1));
			} else {
				field.append(c);
			}
			i++;
		}
		if (records.isEmpty())
			throw new IllegalArgumentException("the file has no header line");
		Table table = new Table();
		List header = (List) records.get(0);
		int columns = header.size();
		for (int j = 0; j < columns; j++) {
			String name = (String) header.get(j);
			table.names.add(name != null ? name : "column" + (j + 1));
		}
		for (int r = 1; r < records.size(); r++) {
			List values = (List) records.get(r);
			if (values.size() > columns)
				throw new IllegalArgumentException("record " + (r + 1) + " has " + values.size() + " fields, the header " + columns);
			Object[] row = new Object[columns];
			for (int j = 0; j < values.size(); j++)
				row[j] = values.get(j);
			table.rows.add(row);
		}
		table.inferTypes(0);
		return table;
	}

	// ------------------------------------------------------------------ dbase

	/**
	 * dbase: read with javadbf; numeric, float, double, integer, currency and autoincrement fields
	 * are DOUBLE, all others VARCHAR (text trimmed, dates as yyyy-MM-dd, logicals as true/false);
	 * empty text and null values are NULL. Deleted records are skipped.
	 */
	private static Table readDBase(File file) throws IOException {
		Table table = new Table();
		InputStream in = new FileInputStream(file);
		try {
			DBFReader reader = new DBFReader(in);
			int count = reader.getFieldCount();
			boolean[] numeric = new boolean[count];
			for (int j = 0; j < count; j++) {
				DBFField field = reader.getField(j);
				DBFDataType type = field.getType();
				numeric[j] = type == DBFDataType.NUMERIC || type == DBFDataType.FLOATING_POINT || type == DBFDataType.DOUBLE
						|| type == DBFDataType.LONG || type == DBFDataType.CURRENCY || type == DBFDataType.AUTOINCREMENT;
				table.add(field.getName(), numeric[j] ? Types.DOUBLE : Types.VARCHAR, null);
			}
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Object[] record;
			while ((record = reader.nextRecord()) != null) {
				Object[] row = new Object[count];
				for (int j = 0; j < count; j++) {
					Object value = record[j];
					if (value == null)
						continue;
					if (numeric[j]) {
						row[j] = Double.valueOf(((Number) value).doubleValue());
					} else {
						String text;
						if (value instanceof Date)
							text = dateFormat.format((Date) value);
						else if (value instanceof byte[])
							text = new String((byte[]) value, StandardCharsets.ISO_8859_1);
						else
							text = value.toString();
						text = text.trim();
						row[j] = text.length() == 0 ? null : text;
					}
				}
				table.rows.add(row);
			}
		} finally {
			in.close();
		}
		return table;
	}

	// ------------------------------------------------------------------ bibtex

	/**
	 * bibtex: parsed with jbibtex; one row per entry in file order. Columns: key, type (lower
	 * case), then every field name (lower case) in order of first appearance; a field named key
	 * or type becomes key_field or type_field. Missing fields are NULL. key and type are VARCHAR;
	 * a field column is numeric when all its values are plain decimal numbers.
	 */
	private static Table readBibTeX(File file) throws Exception {
		Reader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
		BibTeXDatabase database;
		try {
			database = new BibTeXParser().parse(reader);
		} finally {
			reader.close();
		}
		List entries = new ArrayList();
		LinkedHashSet fieldNames = new LinkedHashSet();
		Iterator objects = database.getObjects().iterator();
		while (objects.hasNext()) {
			Object object = objects.next();
			if (!(object instanceof BibTeXEntry))
				continue;
			BibTeXEntry entry = (BibTeXEntry) object;
			entries.add(entry);
			Iterator keys = entry.getFields().keySet().iterator();
			while (keys.hasNext())
				fieldNames.add(columnName((Key) keys.next()));
		}
		Table table = new Table();
		table.add("key", Types.VARCHAR, null);
		table.add("type", Types.VARCHAR, null);
		table.names.addAll(fieldNames);
		List names = new ArrayList(table.names);
		Iterator i = entries.iterator();
		while (i.hasNext()) {
			BibTeXEntry entry = (BibTeXEntry) i.next();
			Object[] row = new Object[names.size()];
			row[0] = entry.getKey().getValue();
			row[1] = entry.getType().getValue().toLowerCase();
			Iterator fields = entry.getFields().entrySet().iterator();
			while (fields.hasNext()) {
				Map.Entry field = (Map.Entry) fields.next();
				String text = ((Value) field.getValue()).toUserString().trim();
				row[names.indexOf(columnName((Key) field.getKey()))] = text.length() == 0 ? null : text;
			}
			table.rows.add(row);
		}
		table.inferTypes(2);
		return table;
	}

	private static String columnName(Key key) {
		String name = key.getValue().toLowerCase();
		if (name.equals("key") || name.equals("type"))
			name = name + "_field";
		return name;
	}

	// ------------------------------------------------------------------ table

	/** The columns and rows read from a file, before they become a result set. */
	private static class Table {

		List names = new ArrayList();

		/** Integer SQL types. */
		List types = new ArrayList();

		/** Declared nominal values (Object[]) or null. */
		List declared = new ArrayList();

		/** Object[] rows. */
		List rows = new ArrayList();

		void add(String name, int type, Object[] values) {
			names.add(name);
			types.add(Integer.valueOf(type));
			declared.add(values);
		}

		/**
		 * Sets the types of the columns from the first given one on, whose values are Strings: a
		 * column with a value whose values are all numbers becomes DOUBLE (values converted).
		 */
		void inferTypes(int first) {
			for (int j = first; j < names.size(); j++) {
				boolean numeric = false;
				Iterator i = rows.iterator();
				while (i.hasNext()) {
					String value = (String) ((Object[]) i.next())[j];
					if (value == null)
						continue;
					if (!NUMBER.matcher(value).matches()) {
						numeric = false;
						break;
					}
					numeric = true;
				}
				if (numeric) {
					i = rows.iterator();
					while (i.hasNext()) {
						Object[] row = (Object[]) i.next();
						if (row[j] != null)
							row[j] = Double.valueOf((String) row[j]);
					}
				}
				if (j < types.size()) {
					types.set(j, Integer.valueOf(numeric ? Types.DOUBLE : Types.VARCHAR));
				} else {
					types.add(Integer.valueOf(numeric ? Types.DOUBLE : Types.VARCHAR));
					declared.add(null);
				}
			}
		}

		AbstractResultSet toResultSet() {
			AbstractResultSet result = new AbstractResultSet();
			for (int j = 0; j < names.size(); j++) {
				int type = ((Integer) types.get(j)).intValue();
				Object[] values = (Object[]) declared.get(j);
				if (type == Types.VARCHAR && values == null) {
					LinkedHashSet distinct = new LinkedHashSet();
					Iterator i = rows.iterator();
					while (i.hasNext()) {
						Object value = ((Object[]) i.next())[j];
						if (value != null)
							distinct.add(value);
					}
					values = distinct.toArray();
				}
				result.addColumn((String) names.get(j), type, values);
			}
			Iterator i = rows.iterator();
			while (i.hasNext())
				result.addRow((Object[]) i.next());
			return result;
		}
	}
}
