/*
 * Holds one particle's position, size, color index and life, tied to the CardGameScene given to
 * its constructor; life starts at -1.
 */
package jp.obdeTia;

class Particle {
    float posX;
    float posY;
    float size;
    int colorIndex;
    int life;
    final CardGameScene emitter;

    Particle(CardGameScene outer) {
        this.emitter = outer;
        this.life = -1;
    }
}
