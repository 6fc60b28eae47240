/*
 * Wraps one loaded pool sound: play starts it once at full volume through the shared
 * SoundPoolManager instance, and stop and unload act on the last stream id and on the sound id.
 */
package games.privates.diamond.sound;

public final class SoundEffect {
	private int soundId;
	private int streamId;

	private SoundHandle handle;

	public SoundEffect(int sndId) {
		soundId = sndId;
	}

	public final SoundHandle play() {
		SoundHandle result = null;

		if (SoundPoolManager.muted) {
			return null;
		}

		streamId = SoundPoolManager.instance.getPool()
				.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
		// A stream id of 0 means the pool did not start the sound, so null is returned and the
		// previous handle is kept.
		if (streamId != 0) {
			result = new SoundHandle(streamId);

			this.handle = result;
		}

		return result;
	}

	public final void stop() {
		SoundPoolManager.instance.getPool().stop(streamId);
	}

	public final void unload() {
		SoundPoolManager.instance.getPool().unload(soundId);
	}
}
