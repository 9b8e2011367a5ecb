// Stand-in for Agora RTC 3.x IAudioEffectManager (io.agora.rtc): sound effects of the engine (none are played here).
package io.agora.rtc;

public interface IAudioEffectManager {
    int preloadEffect(int soundId, String filePath);

    int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain, boolean publish);

    int stopAllEffects();

    int unloadEffect(int soundId);
}
