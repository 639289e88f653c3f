/*
 * Converts java.util.Date to and from a JSON number holding milliseconds since the epoch, using
 * one shared instance from getInstance.
 */
package com.dalravia.network;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;

final class DateTypeAdapter extends TypeAdapter<Date> {
	private static final TypeAdapter<Date> INSTANCE = new DateTypeAdapter();

	private DateTypeAdapter() {
	 }

	static TypeAdapter<Date> getInstance() {
		return INSTANCE;
	 }

	public Date readDate(final JsonReader reader) throws IOException {
		// nextLong also accepts a numeric JSON string. A JSON null or any other token makes
		// JsonReader throw.
		return new Date(reader.nextLong());
	 }

	/**
	 * A null date makes getTime throw a NullPointerException; nothing here writes a JSON null.
	 */
	public void writeDate(final JsonWriter writer, final Date date) throws IOException {
		writer.value(date.getTime());
	 }

	@Override
	public Date read(final JsonReader reader) throws IOException {
		return readDate(reader);
	 }

	@Override
	public void write(final JsonWriter writer, final Date date) throws IOException {
		writeDate(writer, date);
	 }
}
