/*
 * Part of the stand-in for the magazine content server (see ContentServer): a tiny JSON writer,
 * so the stand-in needs nothing beyond the JDK.
 */
package stubs.contentserver;

import java.util.ArrayDeque;
import java.util.Deque;

final class JsonWriter {

	private final StringBuilder out = new StringBuilder();
	/** One entry per open object or array: true until its first member is written. */
	private final Deque<Boolean> first = new ArrayDeque<Boolean>();
	private boolean afterName;

	JsonWriter beginObject() {
		separate();
		out.append('{');
		first.push(Boolean.TRUE);
		return this;
	}

	JsonWriter endObject() {
		first.pop();
		out.append('}');
		return this;
	}

	JsonWriter beginArray() {
		separate();
		out.append('[');
		first.push(Boolean.TRUE);
		return this;
	}

	JsonWriter endArray() {
		first.pop();
		out.append(']');
		return this;
	}

	JsonWriter name(String name) {
		separate();
		string(name);
		out.append(':');
		afterName = true;
		return this;
	}

	JsonWriter value(String value) {
		separate();
		if (value == null) {
			out.append("null");
		} else {
			string(value);
		}
		return this;
	}

	JsonWriter value(long value) {
		separate();
		out.append(value);
		return this;
	}

	JsonWriter value(double value) {
		separate();
		out.append(value);
		return this;
	}

	JsonWriter value(boolean value) {
		separate();
		out.append(value);
		return this;
	}

	@Override
	public String toString() {
		return out.toString();
	}

	private void separate() {
		if (afterName) {
			afterName = false;
			return;
		}
		if (!first.isEmpty()) {
			if (first.peek()) {
				first.pop();
				first.push(Boolean.FALSE);
			} else {
				out.append(',');
			}
		}
	}

	private void string(String s) {
		out.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"':
				out.append("\\\"");
				break;
			case '\\':
				out.append("\\\\");
				break;
			case '\n':
				out.append("\\n");
				break;
			case '\r':
				out.append("\\r");
				break;
			case '\t':
				out.append("\\t");
				break;
			default:
				if (c < 0x20 || c == '\u2028' || c == '\u2029') {
					out.append(String.format("\\u%04x", (int) c));
				} else {
					out.append(c);
				}
			}
		}
		out.append('"');
	}
}
