/*
 * encode puts the cookie in the transient field and serializes this wrapper. Java serialization
 * then calls the private writeObject, which writes the cookie field by field, and the bytes are
 * returned as Base64. decode reverses this: Base64 to bytes, then readObject, whose private hook
 * rebuilds a new HttpCookie on the new wrapper. The wrapper's cookie is then returned.
 */
package com.cynelix.emobile.utilities;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpCookie;

/**
 * Turns an HttpCookie into a string and back, so a cookie store can keep it in preferences.
 * decode returns null for a string that is not an encoded cookie.
 */
public class SerializableHttpCookie implements Serializable {

	private static final long serialVersionUID = 1L;
	public static final String TAG = SerializableHttpCookie.class.getSimpleName();

	/**
	 * transient, so default serialization skips this field; writeObject and readObject carry it by
	 * hand.
	 */
	private transient HttpCookie cookie;

	public String encode(HttpCookie cookie) {
		this.cookie = cookie;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(this);
		} catch (IOException e) {
			Log.e(TAG, "Error while encoding a cookie.", e);
			return null;
		}
		// NO_WRAP gives a single line without line breaks, and decode must use the same flag.
		return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
	}

	public HttpCookie decode(String encodedCookie) {
		try (ObjectInputStream in = new ObjectInputStream(
				new ByteArrayInputStream(Base64.decode(encodedCookie, Base64.NO_WRAP)))) {
			// in.readObject() runs the private readObject below on a fresh instance, so the cookie
			// returned here is that instance's field, not this one's.
			return ((SerializableHttpCookie) in.readObject()).cookie;
		} catch (IOException | ClassNotFoundException | IllegalArgumentException | ClassCastException e) {
			// Bad Base64 raises IllegalArgumentException, a stream holding some other class raises
			// ClassCastException, and truncated bytes raise IOException; each case returns null.
			Log.e(TAG, "Error while decoding a cookie.", e);
			return null;
		}
	}

	/**
	 * The order and types here (strings, maxAge as a long, version as an int, then two booleans)
	 * must match readObject exactly.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(cookie.getName());
		out.writeObject(cookie.getValue());
		out.writeObject(cookie.getComment());
		out.writeObject(cookie.getCommentURL());
		out.writeObject(cookie.getDomain());
		out.writeLong(cookie.getMaxAge());
		out.writeObject(cookie.getPath());
		out.writeObject(cookie.getPortlist());
		out.writeInt(cookie.getVersion());
		out.writeBoolean(cookie.getSecure());
		out.writeBoolean(cookie.getDiscard());
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Name and value are read first because the HttpCookie constructor needs them. An invalid
		// name makes it throw IllegalArgumentException, which decode catches.
		cookie = new HttpCookie((String) in.readObject(), (String) in.readObject());
		cookie.setComment((String) in.readObject());
		cookie.setCommentURL((String) in.readObject());
		cookie.setDomain((String) in.readObject());
		cookie.setMaxAge(in.readLong());
		cookie.setPath((String) in.readObject());
		cookie.setPortlist((String) in.readObject());
		cookie.setVersion(in.readInt());
		cookie.setSecure(in.readBoolean());
		cookie.setDiscard(in.readBoolean());
	}
}
