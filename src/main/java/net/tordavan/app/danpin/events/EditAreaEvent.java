/*
 * A marker event with no data, where only its type carries meaning.
 */
package net.tordavan.app.danpin.events;

public class EditAreaEvent {
}
