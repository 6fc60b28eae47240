package games.privates.diamond;

public final class R {
}
