/*
 * Wraps an HttpCookie so it can go through Java object serialization by hand. Both fields are
 * transient, so writeObject streams each cookie attribute in a fixed order and readObject rebuilds
 * a new cookie from that same sequence into decodedCookie. getCookie returns the rebuilt cookie
 * after deserialization, or the wrapped one for an instance made by the constructor.
 */
package me.zalvolin.app.data.repository.cloud.cookie;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpCookie;

public class SerializableCookie implements Serializable {
    private final transient HttpCookie cookie;
    private transient HttpCookie decodedCookie;

    public SerializableCookie(HttpCookie cookie) {
        this.cookie = cookie;
    }

    /**
     * Reads values in exactly the order writeObject writes them, so changing either method alone
     * breaks data already stored. After this runs, the final cookie field stays null and only
     * decodedCookie is set.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        decodedCookie = new HttpCookie(name, value);
        decodedCookie.setComment((String) in.readObject());
        decodedCookie.setCommentURL((String) in.readObject());
        decodedCookie.setDomain((String) in.readObject());
        decodedCookie.setMaxAge(in.readLong());
        decodedCookie.setPath((String) in.readObject());
        decodedCookie.setPortlist((String) in.readObject());
        decodedCookie.setVersion(in.readInt());
        decodedCookie.setSecure(in.readBoolean());
        decodedCookie.setDiscard(in.readBoolean());
    }

    /**
     * Strings go out as objects, so null attributes round-trip as null. maxAge is written as a
     * long, version as an int, and secure and discard as booleans, matching the reads in
     * readObject.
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

    // Prefers the cookie restored by deserialization over the wrapped one.
    public HttpCookie getCookie() {
        HttpCookie bestCookie = cookie;
        if (decodedCookie != null)
            bestCookie = decodedCookie;
        return bestCookie;
    }
}
