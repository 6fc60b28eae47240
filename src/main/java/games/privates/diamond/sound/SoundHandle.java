/*
 * Holds a stream id with its own paused flag and left and right volumes, starting unpaused at full
 * volume.
 */
package games.privates.diamond.sound;

public final class SoundHandle
{
    private int streamId;
    private boolean paused;
    private float leftVolume;
    
    private float rightVolume;

    public SoundHandle(int streamId)
    {
        this.streamId = streamId;
        this.paused = false;
        this.leftVolume = 1.0F;
        this.rightVolume = 1.0F;
    }
}
