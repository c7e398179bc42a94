/*
 * Holds one spark's start point, velocity and age (starting at 0), tied to a CardGameScene.
 * spacing comes from randomInt(10), and direction is 1 - 2*randomInt(2), which gives 1 or -1 when
 * randomInt(2) yields 0 or 1.
 */
package jp.obdeTia;

class Spark {
    float startX;
    float startY;
    float velocityX;
    float velocityY;
    int age;
    int spacing;
    int direction;
    final CardGameScene emitter;

    Spark(CardGameScene outer) {
        this.emitter = outer;
        this.age = 0;
        this.spacing = GameManager.saveStorage.randomInt(10);
        this.direction = (1 - (GameManager.saveStorage.randomInt(2) * 2));
    }
}
