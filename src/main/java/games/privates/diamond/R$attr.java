/*
 * Declares no attribute resource IDs; its body is empty.
 */
package games.privates.diamond;

public final class R$attr {
}
