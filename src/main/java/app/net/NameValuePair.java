/*
 * Holds a name and a string value in two public final fields.
 */
package app.net;

class NameValuePair {
    public final String name;
    public final String seek_value;

    public NameValuePair(String name, String seek_value) {
        this.name = name;
        this.seek_value = seek_value;
    }
}
