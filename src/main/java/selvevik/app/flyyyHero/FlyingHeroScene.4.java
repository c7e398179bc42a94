package selvevik.app.flyyyHero;

import jp.obdeTia.GameConfig;
import jp.obdeTia.GameManager;
import jp.obdeTia.StrokePoint;
import jp.obdeTia.Logger;
import jp.obdeTia.GameScene;
import jp.game.GameSaveDataRef;

public class FlyingHeroScene extends GameScene {
	int bonusBarWidthRef;
	int comboLevel;
	int d1;
	float stageTarget;
	int targetIndex;
	int stageIndex;
	boolean enabled;
	float distanceRatio;
	int aimPhase;
	float cursorX;
	float cursorY;
	float bandWidth;
	float launchY;
	float itemSlot;
	boolean firstShotDone;
	boolean retried;
	int alphaLimit;
	int sceneState;
	int bonusBase;
	boolean collided;
	float dashDistance;
	int displayScore;
	int savedX;
	int savedY;
	int itemIndex;
	float bonusValue;
	float airSpeed;
	float landingY;
	float groundOffset;
	int bannerDirection;
	int ballCount;
	int hitCount2;
	int missCount;
	int comboBonus;
	float alphaBGMnow;
	float baseX3;
	float baseHeight;
	float gravity;
	float jitter;
	float kneeAngle;
	float airSpeedRef;
	int pathLength;
	float wallMoveTimer;
	float extraAY;
	int azimuthIndex;
	float heroX;
	int bonusScoreA;
	int bonusScoreB;
	int heightLimit;
	int bonusValue2;
	int startTimer;
	int blinkMode;
	boolean bossMode;
	int lastTouchX;
	int bounceCount;
	int bonusBarWidth;
	int blinkFrames;
	int beamIndex;
	int aimDelay;
	float blueLevel;
	float greenLevel;
	int holdCount;
	int levelCount;
	int bounceCount2;
	int bladeAngle;
	float bearingX;
	float bearingY;
	float heroY;
	int cloudCount;
	int cloudDelay;
	int centerY;
	int centerX;
	int coinValue;
	float chargeLevel;
	int chainLinks[];
	boolean gameEnded;
	float heroAngle;
	float elevation;
	float flyDistance;
	float gapY;
	int frameIndex;
	int count;
	int offset;
	float quickness;
	int baseScore;
	int combo;
	int alphaValue;
	int heroAlpha;
	int bonusWidthMax;
	int comboBarWidth;
	int bonusWidthInitial;
	int heroSize = 8;
	int phaseIndex = 0;
	int frameLimit = 30;
	int halfFrameLimit = 15;
	int hitFlags[] = new int[10];
	int bonusWidths[] = new int[10];
	int ammoSlots[] = new int[10];
	int stageTargets[];
	float effectSprites[][];
	int itemOrder[];
	int colorR;
	int colorG;
	int colorB;
	int fadeStep;
	int fadeSpeed;
	int flashBlue;
	int flashRed;
	int flashGreen;
	int bannerId;
	int flashSpeed;
	int baseX2;
	int animFrames;
	float cloudPositions[];
	float ballHeights[];
	float barTops[];
	float baseHeights[];
	float bonusTable[][];
	float stanceTable[][];
	float walls[][];
	float airSpeedRef2;
	float particles[][];
	int trailLength;
	int hitOrder[];
	int alphaTable[];
	float barrierHeights[][];
	float frameKeys[][][];
	float frameVerts[][][];
	int colorPalette[][];
	float dustGrid[][][];
	float backdropRows[][];
	float bonusValue2Ref[];
	float flashPoint[];
	int bounceFrames[];
	float easeCurve[];
	int bounceIndex;
	float debris[][];
	int noTargetFrames;
	boolean autoplay;
	int deathStage;
	boolean inPlay;
	int angleTable[][];

	/**
	 * One call advances a whole frame. sceneState 0 settles, 10 aims, 20 flies, 30 scores and 40
	 * retries after a miss.
	 */
	public @Override void onDestroy() {
		// cycle the background colour
		if (fadeStep == 0) {
			colorG += fadeSpeed / 2;
			if (colorG >= 255) {
				colorG = 255;
				fadeStep = 1;
			}
		} else if (fadeStep == 1) {
			colorB += fadeSpeed / 2;
			colorG -= fadeSpeed / 2;
			if (colorB >= 255) {
				colorB = 255;
				colorG = 0;
				fadeStep = 2;
			}
		} else if (fadeStep == 2) {
			colorG += fadeSpeed / 2;
			colorR -= fadeSpeed / 2;
			if (colorG >= 255) {
				colorG = 255;
				colorR = 0;
				fadeStep = 3;
			}
		} else if (fadeStep == 3) {
			colorB -= fadeSpeed;
			if (colorB <= 0) {
				colorB = 0;
				fadeStep = 4;
			}
		} else {
			if (fadeStep == 4) {
				colorG -= fadeSpeed / 2;
				colorR += fadeSpeed / 3;
				colorB += fadeSpeed;
				if (colorR >= 128)
					colorR = 128;
				if (colorB >= 128)
					colorB = 128;
				if (colorG <= 0) {
					colorG = 0;
					fadeStep = 5;
				}
			} else if (fadeStep == 5) {
				colorR += fadeSpeed / 3;
				colorB -= fadeSpeed / 3;
				if (colorB <= 0)
					colorB = 0;
				if (colorR >= 255) {
					colorR = 255;
					fadeStep = 0;
				}
			}
		}

		// This uses the same cycle shape as the background, but with floors at 96 instead of 0.
		if (GameSaveDataRef.menuIndex == 3) {
			if (bannerId == 0) {
				flashRed += flashSpeed / 2;
				if (flashRed >= 255) {
					flashRed = 255;
					bannerId = 1;
				}
			} else if (bannerId == 1) {
				flashGreen += flashSpeed / 2;
				flashRed -= flashSpeed / 2;
				if (flashGreen >= 255) {
					flashGreen = 255;
					flashRed = 96;
					bannerId = 2;
				}
			} else if (bannerId == 2) {
				flashRed += flashSpeed / 2;
				flashBlue -= flashSpeed / 2;
				if (flashRed >= 255) {
					flashRed = 255;
					flashBlue = 96;
					bannerId = 3;
				}
			} else if (bannerId == 3) {
				flashGreen -= flashSpeed;
				if (flashGreen <= 96) {
					flashGreen = 96;
					bannerId = 4;
				}
			} else {
				if (bannerId == 4) {
					flashRed -= flashSpeed / 2;
					flashBlue += flashSpeed / 3;
					flashGreen += flashSpeed;
					if (flashBlue >= 128)
						flashBlue = 128;
					if (flashGreen >= 128)
						flashGreen = 128;
					if (flashRed <= 96) {
						flashRed = 96;
						bannerId = 5;
					}
				} else if (bannerId == 5) {
					flashBlue += flashSpeed / 3;
					flashGreen -= flashSpeed / 3;
					if (flashGreen <= 96)
						flashGreen = 96;
					if (flashBlue >= 255) {
						flashBlue = 255;
						bannerId = 0;
					}
				}
			}
		}
		// rotationDelta is clamped to ±0.3. Example: extraAY 5 gives 0.5, clamped to 0.3.
		rotationDelta = extraAY / 10;
		if (rotationDelta > 0.3F)
			rotationDelta = 0.3F;
		if (rotationDelta < -0.3F)
			rotationDelta = -0.3F;
		bearingY -= rotationDelta;
		// bearingY is wrapped to roughly ±π.
		if (bearingY > 3.14F)
			bearingY -= 6.28F;
		if (bearingY < -3.14F)
			bearingY += 6.28F;
		// At 0.05 per tick, bearingX completes a turn in about 126 ticks.
		bearingX += 0.05F;
		if (bearingX > 3.14F)
			bearingX -= 6.28F;

		if (GameSaveDataRef.currentMode == 0 && displayScore >= 31) {
			if (heightLimit < 100)
				heightLimit++;
			if (heightLimit > 100)
				heightLimit = 100;
		}
		GameManager.adManager.setVolume(heightLimit, 0);
		GameManager.adManager.setVolume(heightLimit, 98);

		// The two levels rise by 1 and fall by 2 per tick. bonusValue between 0 and 7 exclusive
		// favours B, 7 and up favours A, and state 30 fades both by 4.
		if (sceneState == 30) {
			if (bonusScoreA > 0)
				bonusScoreA -= 4;
			if (bonusScoreB > 0)
				bonusScoreB -= 4;
		} else {
			if (bonusValue > 0 && bonusValue < 7) {
				if (bonusScoreB < 100)
					bonusScoreB++;
				if (bonusScoreA > 0)
					bonusScoreA -= 2;
			} else {
				if (bonusScoreB > 0)
					bonusScoreB -= 2;
			}
			if (bonusValue >= 7) {
				if (bonusScoreA < 100)
					bonusScoreA++;
				if (bonusScoreB > 0)
					bonusScoreB -= 2;
			} else {
				if (bonusScoreA > 0)
					bonusScoreA -= 2;
			}
		}

		// The steps of 2 and 4 can overshoot, so both levels are clamped to 0..100 here.
		if (bonusScoreA > 100)
			bonusScoreA = 100;
		if (bonusScoreA < 0)
			bonusScoreA = 0;
		if (bonusScoreB > 100)
			bonusScoreB = 100;
		if (bonusScoreB < 0)
			bonusScoreB = 0;
		GameManager.adManager.setVolume(bonusScoreA, 8);
		GameManager.adManager.setVolume(bonusScoreB, 9);

		if (GameSaveDataRef.menuIndex != 1) {
			if (GameSaveDataRef.ammoCount > 0)
				GameSaveDataRef.ammoCount -= 20;
			if (GameSaveDataRef.ammoCount < 0)
				GameSaveDataRef.ammoCount = 0;
		}

		// A fade from 255 reaches 0 in 43 ticks.
		if (alphaBGMnow > 0)
			alphaBGMnow -= 6;
		if (alphaBGMnow < 0)
			alphaBGMnow = 0;
		if (gameEnded)
			alphaBGMnow = 255;

		if (GameSaveDataRef.menuIndex == 1) {
			if (collided)
				heroX += extraAY;
			// The hero rides along with the walls only after landing. The direction flips after
			// viewWidth + 1 ticks, for example 106.
			for (viewOffsetX = 0; viewOffsetX < 2; ++viewOffsetX)
				walls[viewOffsetX][0] += extraAY;
			wallMoveTimer += 1;
			viewWidth = 105;
			if (GameSaveDataRef.currentMode == 0) {
				if (stageIndex == 7)
					viewWidth = 18;
			}
			if (wallMoveTimer > viewWidth) {
				wallMoveTimer = 0;
				extraAY = -extraAY;
			}
			for (viewOffsetX = 0; viewOffsetX < ballCount; ++viewOffsetX) {
				if (barrierHeights[viewOffsetX][0] == 1) {
					barrierHeights[viewOffsetX][2] += barrierHeights[viewOffsetX][5] * Math.cos(
							barrierHeights[viewOffsetX][6]);
					barrierHeights[viewOffsetX][6] += 0.05;
				}
			}

			for (viewOffsetX = 0; viewOffsetX < arrayLength(debris); ++viewOffsetX) {
				if (debris[viewOffsetX][0] > 0) {
					debris[viewOffsetX][0] -= 23;
				}
				if (debris[viewOffsetX][0] < 0) {
					debris[viewOffsetX][0] = 0;
				}
				debris[viewOffsetX][3]++;
			}
			// Every fourth flight tick, debris is written into a ring buffer that wraps at its
			// length. Its starting alpha falls by 2 per elapsed tick.
			if (sceneState == 20) {
				if (count == 2) {
					if (GameSaveDataRef.bulletSpeed % 4 == 0) {
						bounceIndex++;
						if (bounceIndex == arrayLength(debris))
							bounceIndex = 0;
						debris[bounceIndex][0] = (255 - GameSaveDataRef.bulletSpeed * 2);
						if (debris[bounceIndex][0] < 0)
							debris[bounceIndex][0] = 0;
						debris[bounceIndex][1] = heroX;
						debris[bounceIndex][2] = heroY;
						debris[bounceIndex][3] = 0;
						debris[bounceIndex][4] = GameManager.saveStorage.random(628) / 100.0F;
					}
				}
			}
			// targetIndex stops at the last stage target. The sound plays each time the value 140
			// is read.
			if (count == 1) {
				if (GameSaveDataRef.bulletSpeed > 31) {
					if (targetIndex < arrayLength(stageTargets) - 1)
						targetIndex++;
					stageTarget = stageTargets[targetIndex];
					if (stageTarget == 140) {
						GameManager.adManager.play(6);
					}
				}
			}

			if (sceneState == 0) {
				if (GameSaveDataRef.isDragging) {
					heroY = GameSaveDataRef.bulletSpeed * 20;
					if (heroY > baseHeight - 20) {
						if (GameSaveDataRef.isDragging) {
							GameSaveDataRef.isDragging = false;
							GameManager.adManager.play(5);
						}
					}
				}
				viewWidth = 10;
				if (GameSaveDataRef.bulletSpeed >= viewWidth &&
						GameSaveDataRef.bulletSpeed < viewWidth + arrayLength(bonusTable)) {
					jitter = bonusTable[GameSaveDataRef.bulletSpeed - viewWidth][0] / 100f;
					kneeAngle = bonusTable[GameSaveDataRef.bulletSpeed - viewWidth][1] / 100f;
				}
				if (GameSaveDataRef.bulletSpeed > viewWidth + 5) {
					if (gravity > 0.5f) {
						gravity -= 0.3f;
					}
					if (gravity < 0.5f) {
						gravity = 0.5f;
					}
				}
				// gravity is clamped to exactly 0.5f, and 0.5 is exact in float, so this equality
				// holds. Starting from 1.3 it takes three ticks: 1.0, 0.7, then the clamp to 0.5.
				if (gravity == 0.5) {
					sceneState = 10;
					aimPhase = 0;
				}

				prepareStage();
			}
			if (sceneState == 10) {
				if (count == 1 && !firstShotDone) {
					firstShotDone = true;
				}
				if (alphaLimit > 180) {
					alphaLimit -= 2;
				}
				quickness = 0;
				for (viewOffsetX = 0; viewOffsetX < GameConfig.maxTouches; ++viewOffsetX) {
					// && binds tighter than ||, so the scripted cursor at centerX == 1 drives
					// aiming even when deathStage is non-zero.
					if (GameManager.strokes[viewOffsetX].size() > 0 && deathStage == 0 || centerX == 1) {
						if (centerX == 1) {
							cursorX = cloudCount - baseX3;
							cursorY = cloudDelay - 75;
						} else {
							cursorX = (
									(StrokePoint) GameManager.strokes[viewOffsetX].get(
											GameManager.strokes[viewOffsetX].size() - 1)).intX - baseX3;
							cursorY = (
									(StrokePoint) GameManager.strokes[viewOffsetX].get(
											GameManager.strokes[viewOffsetX].size() - 1)).intY - 75;
						}
						if (cursorX < baseX2)
							cursorX = baseX2;
						if (cursorX > 450)
							cursorX = 450;
						if (cursorY < 2)
							cursorY = 2;
						if (cursorY > baseHeight - 10)
							cursorY = baseHeight - 10;
						if (aimPhase == 0) {
							blueLevel = cursorX;
							greenLevel = cursorY;
						}
						aimPhase = 1;
						holdCount++;
					} else {
						if (aimPhase == 1) {
							// The touch must be held more than two ticks to fire. A shorter press
							// cancels the aim and stops the aim sound loop.
							if (holdCount > 2) {
								// elevation is the per-tick step along the path. It grows with how
								// far right and down the cursor sits, reaching 19.8 when the sum
								// equals the denominator.
								elevation = (float) (22 * (cursorX + cursorY) / (480 - baseX2 + baseHeight - 10) * 0.9);
								offset = 0;
								GameSaveDataRef.isDragging = true;
								flyDistance = 0;
								gapY = baseHeight;
								sceneState = 20;
								GameSaveDataRef.bulletSpeed = 0;
								effectSprites[0][0] = 125;
								effectSprites[0][1] = (float) (50 * Math.cos(gravity));
								effectSprites[0][2] = (float) (baseHeight - 50 * Math.sin(gravity));
								effectSprites[0][4] = 100;
								effectSprites[0][5] = 100;
								// Only the first launch of a stage stores its path. Retries keep
								// showing the original arc, and the copy needs bandWidth +
								// animFrames indices in both arrays.
								if (!retried) {
									bandWidth = cursorX;
									launchY = cursorY;
									for (viewOffsetX = 0;
									viewOffsetX <= bandWidth + this.animFrames; viewOffsetX++) {
										barTops[viewOffsetX] = cloudPositions[viewOffsetX];
										baseHeights[viewOffsetX] = ballHeights[viewOffsetX];
									}
								}
								GameManager.adManager.play(2);
								GameManager.adManager.stopLoop(3);
							} else {
								aimPhase = 0;
								aimDelay = 0;
								GameManager.adManager.stopLoop(3);
							}
							holdCount = 0;
						}
					}
				}

				if (aimPhase == 1) {
					// aiming arc through the touch point
					airSpeedRef = (baseHeight - cursorY) / -cursorX / -cursorX;
					for (viewOffsetX = 0; viewOffsetX <= cursorX + animFrames; viewOffsetX++) {
						cloudPositions[viewOffsetX] = cursorX - viewOffsetX + baseX3;
						ballHeights[viewOffsetX] = cursorY + airSpeedRef *
								(float) viewOffsetX * (float) viewOffsetX;
					}
					pathLength = viewOffsetX;
					viewWidth = (int) (31 + 50 * cursorX / (480 - baseX2));
					// The launch angle comes from the path tangent viewWidth points before its
					// end. viewWidth ranges from 31 to about 81, so pathLength must exceed
					// viewWidth + 1 or the index goes negative.
					gravity = (float) Math.atan2(cloudPositions[pathLength - (viewWidth + 1)] -
									             cloudPositions[pathLength - viewWidth],
							ballHeights[pathLength - (viewWidth + 1)] -
							ballHeights[pathLength - viewWidth]);
					// atan2(-1, 0) is -π/2. A cursor near the top adds up to 0.06 rad more.
					gravity += Math.atan2(-1, 0) +
							(0.06 * (baseHeight - 10 - cursorY) / (baseHeight - 10));
					viewHeight = (int) (cursorX - baseX2);
					cellSize = (int) (baseHeight - cursorY - 10);
					distanceRatio = (float) (Math.sqrt(viewHeight * viewHeight + cellSize * cellSize) /
							Math.sqrt((480 - baseX2) * (480 - baseX2) + (baseHeight - 10) * (baseHeight - 10)));
					if (blueLevel != cursorX || greenLevel != cursorY) {
						if (aimDelay == 0) {
							GameManager.adManager.startLoop(3);
						}
						aimDelay = 2;
					}
					if (aimDelay > 0)
						aimDelay--;
					if (aimDelay == 0) {
						GameManager.adManager.stopLoop(3);
					}
					blueLevel = cursorX;
					greenLevel = cursorY;
				}
			}
			// offset is an int, so each += truncates. Example: with elevation 10.5 on the first
			// tick, offset goes 0 → 10, then the extra double step makes it (int)(10 + 21) = 31.
			if (sceneState == 20) {
				offset += elevation;
				if (GameSaveDataRef.bulletSpeed == 0)
					offset += elevation * 2;
				if (bannerDirection == 0)
					airSpeed = (float) (airSpeed - (bonusValue * 0.25));
				if (bannerDirection == 1)
					airSpeed = (float) (airSpeed + (bonusValue * 0.25));
				if (bannerDirection == 2)
					landingY = (float) (landingY - (bonusValue * 0.25));
				if (bannerDirection == 3)
					landingY = (float) (landingY + (bonusValue * 0.25));
				heroX = offset + airSpeed;
				// Up to cursorX the hero replays the stored aim path backwards from the launch
				// end. After that it follows the same parabola formula, shifted by the wind drift
				// in airSpeed and landingY.
				if (offset <= cursorX) {
					heroY = ballHeights[pathLength - offset - this.animFrames] + landingY;
				} else {
					heroY = (float) (airSpeedRef * (offset - cursorX) * (offset - cursorX) + cursorY) + landingY;
				}

				if (dashDistance != 0) {
					heroX = dashDistance;
				}

				heroAngle -= 0.7;

				if (GameSaveDataRef.bulletSpeed >= 0 && GameSaveDataRef.bulletSpeed < arrayLength(stanceTable) + 0) {
					jitter = stanceTable[GameSaveDataRef.bulletSpeed + 0][0] / 100f;
					kneeAngle = stanceTable[GameSaveDataRef.bulletSpeed + 0][1] / 100f;
				}
				for (viewOffsetX = 0; viewOffsetX < ballCount; ++viewOffsetX) {
					if (barrierHeights[viewOffsetX][0] == 1) {
						viewOffsetX2 = barrierHeights[viewOffsetX][1] - heroX;
						viewOffsetY2 = barrierHeights[viewOffsetX][2] - heroY;
						rotationDelta = (float) Math.sqrt(viewOffsetX2 * viewOffsetX2 + viewOffsetY2 *
								viewOffsetY2);
						// The hit radius is heroSize plus half the sprite width scaled by the
						// barrier's percentage in [3]. gameEnded forces every active barrier to
						// count as hit.
						if (rotationDelta < heroSize + gridData[6][0][2] * barrierHeights[viewOffsetX][3] / 100 /
								2 || gameEnded) {
							barrierHeights[viewOffsetX][0] = 2;
							// hitCount2 indexes hitOrder, frameKeys and frameVerts, and later
							// hitFlags, which has length 10. It must stay within all of them.
							hitOrder[hitCount2] = viewOffsetX;
							barrierHeights[viewOffsetX][7] = barrierHeights[viewOffsetX][1];
							barrierHeights[viewOffsetX][8] = barrierHeights[viewOffsetX][2];
							for (viewOffsetY = 0; viewOffsetY < arrayLength(frameKeys[0]); ++viewOffsetY) {
								frameKeys[hitCount2][viewOffsetY][1] = barrierHeights[viewOffsetX][1];
								frameKeys[hitCount2][viewOffsetY][2] = barrierHeights[viewOffsetX][2];
								frameKeys[hitCount2][viewOffsetY][3] = (float) (barrierHeights[viewOffsetX][1] + 60 *
										Math.cos(6.28f * viewOffsetY / arrayLength(frameKeys[0])));
								frameKeys[hitCount2][viewOffsetY][4] = (float) (barrierHeights[viewOffsetX][2] + 60 *
										Math.sin(6.28f * viewOffsetY / arrayLength(frameKeys[0])));
								frameKeys[hitCount2][viewOffsetY][5] = -0.785f * (viewOffsetY + 2);
							}
							for (viewOffsetY = 0; viewOffsetY < arrayLength(frameVerts[0]); ++viewOffsetY) {
								frameVerts[hitCount2][viewOffsetY][1] = (float) (barrierHeights[viewOffsetX][1] +
										80 * Math.cos(6.28f * viewOffsetY / arrayLength(frameVerts[0])));
								frameVerts[hitCount2][viewOffsetY][2] = (float) (barrierHeights[viewOffsetX][2] +
										80 * Math.sin(6.28f * viewOffsetY / arrayLength(frameVerts[0])));
								frameVerts[hitCount2][viewOffsetY][3] = (float) (barrierHeights[viewOffsetX][1] +
										100 * Math.cos(6.28f * viewOffsetY / arrayLength(frameVerts[0])));
								frameVerts[hitCount2][viewOffsetY][4] = (float) (barrierHeights[viewOffsetX][2] +
										100 * Math.sin(6.28f * viewOffsetY / arrayLength(frameVerts[0])));
								frameVerts[hitCount2][viewOffsetY][5] = -0.785f * (viewOffsetY + 2);
								viewWidth = GameManager.saveStorage.random(arrayLength(colorPalette));
								frameVerts[hitCount2][viewOffsetY][6] = colorPalette[viewWidth][0];
								frameVerts[hitCount2][viewOffsetY][7] = colorPalette[viewWidth][1];
								frameVerts[hitCount2][viewOffsetY][8] = colorPalette[viewWidth][2];
								// 999 in a palette channel means a random value from 216 to 255.
								if (frameVerts[hitCount2][viewOffsetY][6] == 999)
									frameVerts[hitCount2][viewOffsetY][6] = GameManager.saveStorage.random(
											40) + 216;
								if (frameVerts[hitCount2][viewOffsetY][7] == 999)
									frameVerts[hitCount2][viewOffsetY][7] = GameManager.saveStorage.random(
											40) + 216;
								if (frameVerts[hitCount2][viewOffsetY][8] == 999)
									frameVerts[hitCount2][viewOffsetY][8] = GameManager.saveStorage.random(
											40) + 216;
							}
							hitCount2++;
							comboBonus++;
							if (alphaBGMnow != 255) {
								alphaBGMnow = 255;
							}
							// The hit sound alternates between 10 and 11.
							if (bounceFrames[0] != 0)
								bounceFrames[0] = 0;
							else
								bounceFrames[0] = 1;
							GameManager.adManager.play(bounceFrames[0] + 10);
						}
					}
				}
				gameEnded = false;
				// Walls are tested from index 1 down to 0. flyDistance and gapY hold last tick's
				// position, so a landing means the step crossed the wall top between the two
				// ticks. The second test catches a step that passed over the wall's right corner.
				for (viewOffsetX = 1; viewOffsetX >= 0; --viewOffsetX) {
					if (gapY < heroY) {
						if (heroX + heroSize / 2 >= walls[viewOffsetX][0] && heroX - heroSize / 2 <= walls[viewOffsetX][0] +
								walls[viewOffsetX][1] &&
								heroY >= GameConfig.screenHeight - walls[viewOffsetX][2] && gapY <= GameConfig.screenHeight - walls[viewOffsetX][2]) {
							collided = true;
						}
						if (flyDistance - heroSize / 2 < walls[viewOffsetX][0] +
								walls[viewOffsetX][1] && gapY < GameConfig.screenHeight -
								walls[viewOffsetX][2] && heroX + heroSize /
								2 >= walls[viewOffsetX][0] + walls[viewOffsetX][1] && heroY > GameConfig.screenHeight -
								walls[viewOffsetX][2]) {
							collided = true;
						}
					}
					if (collided) {
						viewOffsetX2 = heroX - flyDistance;
						viewOffsetY2 = heroY - gapY;
						cursorYDelta = heroY - (GameConfig.screenHeight - walls[viewOffsetX][2]);
						// This moves the hero back along the last step to where it crossed the
						// wall top. Example: previous (100, 200), current (110, 220), top at 210
						// gives dy 20 and overshoot 10, so heroX = 100 + 10·(10/20) = 105.
						heroX = flyDistance + viewOffsetX2 * ((viewOffsetY2 - cursorYDelta) / viewOffsetY2);
						if (heroX < walls[viewOffsetX][0])
							heroX = walls[viewOffsetX][0];
						if (heroX > walls[viewOffsetX][0] + walls[viewOffsetX][1])
							heroX = walls[viewOffsetX][0] + walls[viewOffsetX][1];
						heroY = GameConfig.screenHeight - walls[viewOffsetX][2] - 1;
						heroAngle = 0;
						dashDistance = 0;
						effectSprites[1][0] = 191.25f;
						effectSprites[1][1] = heroX + baseX3;
						effectSprites[1][2] = heroY + 15;
						effectSprites[1][4] = 70;
						effectSprites[1][5] = 50;
						if (viewOffsetX == 0)
							itemIndex = 1;
						else
							itemIndex = this.azimuthIndex;
						// Example: displayScore 7 and stageIndex 2 give (2 + 2)·10 + 30 = 70. Hit
						// rewards are then 7, 14, 21 and so on.
						baseScore = ((displayScore - 1) / 3 + stageIndex) * 10 + 30;
						for (viewOffsetX = 0; viewOffsetX < hitCount2; viewOffsetX++) {
							hitFlags[viewOffsetX] = baseScore / 10 * (viewOffsetX + 1);
						}
						if (count == 2) {
							if (deathStage == 0) {
								comboLevel++;
							}
						}
						if (comboLevel > 5) {
							comboLevel = 5;
						}
						combo = comboLevel * 20;
						bonusValue2Ref[0] = heroX;
						bonusValue2Ref[1] = heroY + 10;
						bonusBarWidth = baseScore * itemIndex + combo;
						for (viewOffsetX = 0; viewOffsetX < hitCount2; viewOffsetX++) {
							bonusBarWidth += hitFlags[viewOffsetX];
						}

						viewWidth = (baseScore + "").length();
						bonusWidthMax = viewWidth * gridData[1][43][2] / 2 + gridData[1][53][2] / 2;
						if (itemIndex >= 2) {
							bonusWidthMax += gridData[1][31][2] / 2 * 2 + 2;
						}
						bonusWidthInitial = bonusWidthMax;
						viewWidth = "".valueOf(baseScore / 10).length();
						// This fills bonusWidths and ammoSlots, both of length 10, for every
						// barrier, so barrierHeights may hold at most 10 rows.
						for (viewOffsetX = 0; viewOffsetX < arrayLength(barrierHeights); ++viewOffsetX) {
							bonusWidths[viewOffsetX] = (int) (viewWidth * gridData[1][43][2] / 2 * 0.8f +
									gridData[1][52][2] / 2 * 0.8f);
							ammoSlots[viewOffsetX] = bonusWidths[viewOffsetX];
						}

						viewWidth = "".valueOf(combo).length();
						comboBarWidth =
								(int) (viewWidth * gridData[1][43][2] / 2 * 0.75f + gridData[1][52][2] / 2 * 0.75f + 2 +
										gridData[5][27][2] / 2);
						bonusBarWidthRef = comboBarWidth;
						sceneState = 30;
						GameSaveDataRef.bulletSpeed = 0;
						frameIndex = 0;
						airSpeedRef2 = GameSaveDataRef.bonusBase;
						chainLinks = new int[hitCount2];
						GameManager.saveStorage.shuffle(chainLinks, hitCount2);
						GameManager.adManager.play(1);

						if (count == 2) {
							if (deathStage == 0) {
								GameManager.adManager.play(comboLevel + 30 - 1);
							}
						}
						Logger.log(comboLevel);
						// The tick at which the hero rises away grows with hits. Example: 3 hits
						// give 48.
						bonusBase = 36 + hitCount2 * 4;
						blinkMode = 0;
						if (GameSaveDataRef.currentMode == 0) {
							if (displayScore == 30) {
								if (comboBonus > 0) {
									blinkMode = 1;
								} else {
									blinkMode = 2;
								}
							}
							if (displayScore > 30) {
								if (displayScore == bonusValue2) {
									blinkMode = 2;
								}
							}
						}
						// The score loops above reuse viewOffsetX, so the wall loop counter is
						// gone by this point. Leaving the loop here is required, and it also stops
						// the second wall from being tested after a landing.
						break;
					}
					if (dashDistance == 0) {
						// A hero below a wall top while overlapping it horizontally is pinned to
						// the wall's left side, with y restored to last tick.
						if (heroY > GameConfig.screenHeight - walls[viewOffsetX][2]) {
							if (heroX + heroSize >= walls[viewOffsetX][0] && heroX < walls[viewOffsetX][0] +
									walls[viewOffsetX][1] || heroX >= walls[viewOffsetX][0] &&
									flyDistance < walls[viewOffsetX][0] + walls[viewOffsetX][1]) {
								dashDistance = walls[viewOffsetX][0] - heroSize;
								heroY = gapY;
							}
						}
					}
				}
				if (dashDistance != 0) {
					for (viewOffsetX = 0; viewOffsetX < 2; ++viewOffsetX) {
						if (heroX + heroSize >= walls[viewOffsetX][0] && heroX < walls[viewOffsetX][0] +
								walls[viewOffsetX][1] || heroX >= walls[viewOffsetX][0] && flyDistance < walls[viewOffsetX][0] +
								walls[viewOffsetX][1]) {
							dashDistance = walls[viewOffsetX][0] - heroSize;
						}
					}
					heroX = dashDistance;
				}
				// ground line segment under the hero
				boolean wallHit = false;
				// backdropRows is a polyline ordered by x, with distinct x values. The hero is
				// tested only against the segment under it, and if it is at or below the line it
				// is placed 2 px above.
				for (viewOffsetX = 0; viewOffsetX < arrayLength(backdropRows) - 1;
				     ++viewOffsetX) {
					if (heroX >= backdropRows[viewOffsetX][0] && heroX < backdropRows[viewOffsetX + 1][0]) {
						if (heroY >= backdropRows[viewOffsetX][1] +
								(backdropRows[viewOffsetX + 1][1] - backdropRows[viewOffsetX][1]) *
										(heroX - backdropRows[viewOffsetX][0]) /
										(backdropRows[viewOffsetX + 1][0] - backdropRows[viewOffsetX][0])) {
							heroY = backdropRows[viewOffsetX][1] +
									(backdropRows[viewOffsetX + 1][1] - backdropRows[viewOffsetX][1]) *
											(heroX - backdropRows[viewOffsetX][0]) /
											(backdropRows[viewOffsetX + 1][0] - backdropRows[viewOffsetX][0]) - 2;
							wallHit = true;
							break;
						}
						break;
					}
				}
				boolean collidedDelta = false;
				// Falling below screenHeight - maxHp also counts as a miss.
				if (heroY > GameConfig.screenHeight - GameSaveDataRef.maxHp) {
					collidedDelta = true;
				}
				boolean configActive = GameConfig.active;
				// Each miss costs one count and resets the combo. With count left the scene
				// retries in state 40; at zero the game-over fields are set.
				if (collidedDelta == true || wallHit == true) {
					count--;
					comboLevel = 0;
					if (count > 0) {
						sceneState = 40;
						GameSaveDataRef.bulletSpeed = 0;
						heroAngle = 0;
						frameIndex = 0;
						GameManager.adManager.play(1);
					} else {
						GameSaveDataRef.comboCount = 1;
						GameSaveDataRef.bulletSpeed = 0;
						alphaBGMnow = 0;
						GameSaveDataRef.speedXFactor = heroX - 20;
						GameSaveDataRef.speedYFactor = GameConfig.screenHeight - 124;
					}
				}
				// The position is stored for next tick's crossing tests.
				flyDistance = heroX;
				gapY = heroY;
			}
			if (sceneState == 30) {
				// The rise sound plays only on the exact tick bonusBase - 4.
				if (GameSaveDataRef.bulletSpeed >= bonusBase - 4) {
					heroY -= 25;
					heroAngle = (float) Math.atan2(1.0,
							0.0);
					if (GameSaveDataRef.bulletSpeed == bonusBase - 4)
						GameManager.adManager.play(4);
					if (heroAlpha > 0)
						heroAlpha -= 40;
					if (heroAlpha < 0)
						heroAlpha = 0;
				} else {
					if (heroY > 0) {
						if (beamIndex > 0 && beamIndex < 255)
							beamIndex += 50;
						if (beamIndex > 255) {
							beamIndex = 255;
						}
					}
				}

				if (GameSaveDataRef.bulletSpeed >= bonusBase + 2) {
					if (alphaValue > 0) {
						alphaValue -= 40;
						beamIndex -= 40;
					}
					if (alphaValue < 0) {
						alphaValue = 0;
						beamIndex = 0;
					}
				}
				if (deathStage == 0) {
					if (bonusWidthMax > 0) {
						if (bonusWidthMax == bonusWidthInitial) {
							GameSaveDataRef.currentScore += baseScore * itemIndex;
							GameManager.adManager.play(20);
						}
						// Score labels shrink by halving each tick, and the score is added only on
						// the first tick. Example: 40 → 20 → 10 → 5 → 2 → 1 → 0 takes 6 ticks.
						bonusWidthMax /= 2;
						if (bonusWidthMax == 0) {
							if (combo == 0) {
								if (hitFlags[0] == 0) {
									beamIndex = 10;
									blinkFrames = 59;
								}
							}
						}
					}
					if (combo > 0) {
						if (comboBarWidth > 0) {
							if (GameSaveDataRef.bulletSpeed > 2) {
								if (comboBarWidth == bonusBarWidthRef) {
									GameSaveDataRef.currentScore += combo;
									GameManager.adManager.play(20);
								}
								comboBarWidth /= 2;
								if (comboBarWidth == 0) {
									if (hitFlags[0] == 0) {
										beamIndex = 10;
										blinkFrames = 59 + gridData[1][43][3] / 2 +
												10;
									}
								}
							}
						}
					}
				}

				if (heroY > 0) {
					// One hit is cashed in every third tick, at bulletSpeed 8, 11, 14 and so on,
					// until all hitCount2 are counted. viewWidth then runs 0, 1, 2 and indexes
					// dustGrid and chainLinks.
					if ((GameSaveDataRef.bulletSpeed - 5) % 3 == 0 && GameSaveDataRef.bulletSpeed - 5 > 0 &&
							(GameSaveDataRef.bulletSpeed - 5) /
									3 <= hitCount2 && GameSaveDataRef.bulletSpeed - 5 >= 3) {
						flashPoint[0] = 1;
						flashPoint[1] = heroX;
						flashPoint[2] = heroY - 40;
						if (flashPoint[2] < 0)
							flashPoint[2] = 0;
						viewWidth = GameManager.saveStorage.random(arrayLength(colorPalette));
						flashPoint[3] = colorPalette[viewWidth][0];
						flashPoint[4] = colorPalette[viewWidth][1];
						flashPoint[5] = colorPalette[viewWidth][2];
						if (flashPoint[3] == 999)
							flashPoint[3] = GameManager.saveStorage.random(40) + 216;
						if (flashPoint[4] == 999)
							flashPoint[4] = GameManager.saveStorage.random(40) + 216;
						if (flashPoint[5] == 999)
							flashPoint[5] = GameManager.saveStorage.random(40) + 216;

						viewWidth =
								(GameSaveDataRef.bulletSpeed - 5) /
										3 - 1;
						// angleTable holds degrees and is converted to radians here. The row is
						// the hit count and the column is shuffled per landing.
						rotationDelta =
								angleTable[hitCount2 - 1][chainLinks[viewWidth]] *
										3.1415927f / 180;
						for (viewOffsetX = 0; viewOffsetX < 2; ++viewOffsetX) {
							dustGrid[viewWidth][viewOffsetX][0] = 26;
							dustGrid[viewWidth][viewOffsetX][1] = heroX;
							dustGrid[viewWidth][viewOffsetX][2] = heroY;
							if (viewOffsetX == 0)
								dustGrid[viewWidth][viewOffsetX][3] = (float) (heroX +
										50 * Math.cos(rotationDelta));
							else
								dustGrid[viewWidth][viewOffsetX][3] = (float) (heroX -
										50 * Math.cos(rotationDelta));
							if (viewOffsetX == 0)
								dustGrid[viewWidth][viewOffsetX][4] = (float) (heroY -
										50 * Math.sin(rotationDelta));
							else
								dustGrid[viewWidth][viewOffsetX][4] = dustGrid[viewWidth][0][4];
							dustGrid[viewWidth][viewOffsetX][5] = 0;
						}
						barrierHeights[hitOrder[missCount]][0] = 0;
						GameSaveDataRef.currentScore += hitFlags[missCount];
						missCount++;
						GameManager.adManager.play(20);
					}
					for (viewOffsetX = 0; viewOffsetX < missCount; viewOffsetX++) {
						if (bonusWidths[viewOffsetX] > 0) {
							bonusWidths[viewOffsetX] /= 2;
							if (bonusWidths[hitCount2 - 1] == 0) {
								beamIndex = 10;
								if (combo > 0)
									viewWidth = 90;
								else
									viewWidth = 67;
								blinkFrames = viewWidth +
										(viewOffsetX + 1) * 18;
							}
						}
					}
				}

				// Each hit barrier starts moving once bulletSpeed / 3 passes its hit order. It
				// eases from its stored start in [7] and [8] toward the hero along easeCurve,
				// using its own frame counter in [9] capped at the last entry.
				for (viewOffsetX = 0; viewOffsetX < hitCount2; viewOffsetX++) {
					if (GameSaveDataRef.bulletSpeed / 3 >
							viewOffsetX) {
						viewWidth =
								(int) barrierHeights[hitOrder[viewOffsetX]][9];
						if (viewWidth > easeCurve.length - 1) {
							viewWidth = easeCurve.length - 1;
						}
						barrierHeights[hitOrder[viewOffsetX]][1] =
								barrierHeights[hitOrder[viewOffsetX]][7]
										+
										(heroX - barrierHeights[hitOrder[viewOffsetX]][7])
												* easeCurve[viewWidth];
						barrierHeights[hitOrder[viewOffsetX]][2] =
								barrierHeights[hitOrder[viewOffsetX]][8]
										+
										(heroY - barrierHeights[hitOrder[viewOffsetX]][8])
												* easeCurve[viewWidth];
						barrierHeights[hitOrder[viewOffsetX]][9]++;
					}
				}

				for (viewOffsetX = 0; viewOffsetX < arrayLength(barrierHeights); ++viewOffsetX) {
					if (barrierHeights[viewOffsetX][0] == 1) {
						if (GameSaveDataRef.bulletSpeed < bonusBase) {
							if (alphaTable[viewOffsetX] > 0)
								alphaTable[viewOffsetX] = 120;
						}
					}
				}

				if (blinkMode == 0) {
					if (GameSaveDataRef.bulletSpeed >= bonusBase) {
						if (deathStage == 1) {
							if (GameSaveDataRef.bulletSpeed >= bonusBase + 20) {
								sceneState = 0;
								GameSaveDataRef.bulletSpeed = 0;
								resetState();
							}
						} else {
							// itemOrder is indexed by ticks since bonusBase, so it must be long
							// enough for the full scroll. The scroll moves screenWidth / 8 per
							// tick.
							itemSlot = itemOrder[GameSaveDataRef.bulletSpeed -
									bonusBase];
							airSpeedRef2 = GameSaveDataRef.bonusBase - gridData[0][27][2] / 2
									- (GameSaveDataRef.bulletSpeed - bonusBase) * GameConfig.screenWidth / 8;
							// The next stage is set up only on the tick where this sum is exactly
							// zero.
							if (airSpeedRef2 + gridData[0][27][2] / 2 + GameSaveDataRef.fontScale == 0) {
								clearObstacles();
								resetState();
								if (GameSaveDataRef.currentMode == 0) {
									if (displayScore == 31) {
										GameManager.adManager.stopLoop(0);
										GameManager.adManager.startLoop(98);
									}
								}
							}
							if (airSpeedRef2 <
									-(GameConfig.screenWidth +
											GameSaveDataRef.fontScale +
											gridData[0][27][2] / 2 * 2)) {
								sceneState = 0;
								GameSaveDataRef.bulletSpeed = 0;
								itemSlot = 0;
							}
						}
					}
				}

				if (blinkMode == 1) {
					if (GameSaveDataRef.bulletSpeed >= bonusBase) {
						// After the bonus starts, extraAY decays by 6 % per tick and snaps to 0
						// below 0.001 in magnitude.
						extraAY = extraAY * 0.94f;
						if (extraAY > 0 && extraAY < 0.001 || extraAY < 0 && extraAY > -0.001) {
							extraAY = 0;
						}
						if (chargeLevel > 0)
							chargeLevel -= 0.03f;
						if (chargeLevel < 0)
							chargeLevel = 0;
					}
					if (GameSaveDataRef.bulletSpeed >= bonusBase + 25) {
						alphaBGMnow = 255;
					}
					// From bonusBase + 65, one comboBonus moves into bonusValue2 every third tick.
					// When none are left the scene returns to blinkMode 0 with a fresh tick count.
					if (GameSaveDataRef.bulletSpeed >= bonusBase + 65) {
						if (GameSaveDataRef.bulletSpeed % 3 == 0) {
							if (comboBonus > 0) {
								comboBonus--;
								bonusValue2++;
								if (bounceFrames[0] != 0)
									bounceFrames[0] = 0;
								else
									bounceFrames[0] = 1;
								GameManager.adManager.play(bounceFrames[0] + 10);
							} else {
								blinkMode = 0;
								GameSaveDataRef.bulletSpeed = 0;
							}
						}
					}
					if (heightLimit > 0)
						heightLimit--;
					if (heightLimit < 0)
						heightLimit = 0;
				}

				if (blinkMode == 2) {
					if (GameSaveDataRef.bulletSpeed >= bonusBase + 40) {
						// ammoCount ramps by 4 per tick up to 255, and the ending branch runs once
						// it reaches 255.
						if (GameSaveDataRef.ammoCount < 255) {
							GameSaveDataRef.ammoCount += 4;
						} else {
							GameSaveDataRef.comboCount = 2;
							inPlay = false;
							GameSaveDataRef.cardCount = 0;
							GameSaveDataRef.explosionTimer = 0;
							bladeAngle = 0;
							bounceCount2 = 2;
							GameManager.adManager.play(107);
							GameManager.adManager.hold(107);
							GameSaveDataRef.hasShield = false;
							GameManager.saveStorage.save("cong", "" + bonusValue2);
						}
						if (GameSaveDataRef.ammoCount > 255)
							GameSaveDataRef.ammoCount = 255;
					}
				}
			}
			// Retry timeline: hit barriers fade from tick 21, the hero rises from tick 28 with a
			// sound on that tick, and gravity recovers from tick 62. At tick 67 the scene returns
			// to state 0.
			if (sceneState == 40) {
				if (GameSaveDataRef.bulletSpeed > 20) {
					for (viewOffsetX = 0; viewOffsetX < arrayLength(barrierHeights); ++viewOffsetX) {
						if (barrierHeights[viewOffsetX][0] >= 2) {
							if (alphaTable[viewOffsetX] > 0) {
								alphaTable[viewOffsetX] -= 25;
							}
							if (alphaTable[viewOffsetX] < 0) {
								alphaTable[viewOffsetX] = 0;
							}
						}
					}
				}
				d1 = 27;
				if (GameSaveDataRef.bulletSpeed > d1) {
					heroY -= 25;
					heroAngle = (float) Math.atan2(1, 0);
					if (GameSaveDataRef.bulletSpeed - 1 == d1)
						GameManager.adManager.play(4);
				}

				if (GameSaveDataRef.bulletSpeed > d1 + 34) {
					if (gravity < 1.3) {
						gravity += 0.15f;
					}
					if (gravity > 1.3) {
						gravity = 1.3f;
					}
				}
				if (GameSaveDataRef.bulletSpeed == d1 + 40) {
					sceneState = 0;
					GameSaveDataRef.bulletSpeed = 0;
					heroX = 8;
					heroAngle = (float) Math.atan2(1,
							0);
					quickness = 0;
					airSpeed = 0;
					landingY = 0;
					itemSlot = 0;
					comboBarWidth = 0;
					bonusWidthMax = 0;
					gravity = 1.3f;
					aimPhase = 0;
					cursorX = 0;
					cursorY = 0;
					jitter = 1;
					kneeAngle = 1;
					dashDistance = 0;
					retried = true;
				}
				// A touch while isRunning skips straight to aiming and resets targetIndex to the
				// last stage target.
				if (GameManager.strokes[0].size() > 0)
				{
					if (GameSaveDataRef.isRunning) {
						sceneState = 10;
						GameSaveDataRef.bulletSpeed = 0;
						heroX = 8;
						heroAngle = (float) Math.atan2(1, 0);
						quickness = 0;
						airSpeed = 0;
						landingY = 0;
						itemSlot = 0;
						comboBarWidth = 0;
						bonusWidthMax = 0;
						cursorY = 0;
						cursorX = 0;
						aimPhase = 0;
						dashDistance = 0;
						retried = true;
						kneeAngle = 1;
						jitter = 1;
						GameSaveDataRef.isDragging = false;
						GameSaveDataRef.isRunning = false;
						stageTarget = 100;
						targetIndex = arrayLength(stageTargets) - 1;
						prepareStage();
					}
				}
			}
			for (viewOffsetX = 0; viewOffsetX < arrayLength(effectSprites); ++viewOffsetX) {
				if (effectSprites[viewOffsetX][0] != 0) {
					if (GameSaveDataRef.bulletSpeed < 2) {
						effectSprites[viewOffsetX][3] = 4;
					} else if (GameSaveDataRef.bulletSpeed < 5) {
						effectSprites[viewOffsetX][3] = 5;
					} else if (GameSaveDataRef.bulletSpeed < 9) {
						effectSprites[viewOffsetX][3] = 6;
					} else if (GameSaveDataRef.bulletSpeed < 14) {
						effectSprites[viewOffsetX][3] = 7;
					} else {
						effectSprites[viewOffsetX][3] = 8;
						// The fade runs over six ticks. Alpha is 125 at tick 14, 62.5 at 17 and 0
						// at 20.
						effectSprites[viewOffsetX][0] = 125 - (GameSaveDataRef.bulletSpeed - 14) *
								125 / 6;
						if (effectSprites[viewOffsetX][0] < 0)
							effectSprites[viewOffsetX][0] = 0;
					}
				}
			}

			if (bonusValue != 0) {
				for (viewOffsetX = 0; viewOffsetX < arrayLength(particles); ++viewOffsetX) {
					particles[viewOffsetX][0]--;
					viewWidth = (int) (bonusValue * trailLength * 1.2f);
					// Particles respawn when their life, 90 to 120 ticks, runs out or they leave
					// the screen by more than the trail margin. They drift opposite to the spawn
					// offset for bannerDirection.
					if (particles[viewOffsetX][0] <= 0 || particles[viewOffsetX][1] <
							-viewWidth ||
							particles[viewOffsetX][1] > GameConfig.displayWidth + viewWidth + GameSaveDataRef.fontScale ||
							particles[viewOffsetX][2] < -viewWidth ||
							particles[viewOffsetX][2] > GameConfig.screenHeight - GameSaveDataRef.maxHp + viewWidth) {
						particles[viewOffsetX][5] = GameManager.saveStorage.random(31) + 90;
						particles[viewOffsetX][0] = particles[viewOffsetX][5];
						particles[viewOffsetX][1] = -GameSaveDataRef.fontScale + GameManager.saveStorage.random(GameConfig.screenWidth);
						if (bannerDirection == 0)
							particles[viewOffsetX][1] += GameManager.saveStorage.random(viewWidth);
						if (bannerDirection == 1)
							particles[viewOffsetX][1] -= GameManager.saveStorage.random(viewWidth);
						particles[viewOffsetX][2] = GameManager.saveStorage.random(
								GameSaveDataRef.baseY - GameSaveDataRef.maxHp);
						if (bannerDirection == 2)
							particles[viewOffsetX][2] += GameManager.saveStorage.random(viewWidth);
						if (bannerDirection == 3)
							particles[viewOffsetX][2] -= GameManager.saveStorage.random(viewWidth);
						particles[viewOffsetX][3] = GameManager.saveStorage.random(2) + 1;
						particles[viewOffsetX][4] = GameManager.saveStorage.random(2) + 1;
						particles[viewOffsetX][6] = GameManager.saveStorage.random(
								bonusValue * 100.0F * 0.2F) / 100.0F;
					}
					if (bannerDirection == 0)
						particles[viewOffsetX][1] -= bonusValue -
								bonusValue * 0.1f +
								particles[viewOffsetX][6];
					if (bannerDirection == 1)
						particles[viewOffsetX][1] += bonusValue -
								bonusValue * 0.1f +
								particles[viewOffsetX][6];
					if (bannerDirection == 2)
						particles[viewOffsetX][2] -= bonusValue -
								bonusValue * 0.1f +
								particles[viewOffsetX][6];
					if (bannerDirection == 3)
						particles[viewOffsetX][2] += bonusValue -
								bonusValue * 0.1f +
								particles[viewOffsetX][6];
				}
			}
		}

		if (GameSaveDataRef.menuIndex == 1) {
			if (deathStage > 0) {
				if (sceneState < 20) {
					if (GameSaveDataRef.bulletSpeed == 30)
						centerX = 1;
					if (GameSaveDataRef.bulletSpeed >= 60)
						if (centerY > 0)
							centerY -= 5;
					if (GameSaveDataRef.bulletSpeed == 155) {
						centerX = 0;
						centerY = 360;
					}
					// The scripted demo cursor runs along an ellipse. centerY 360 gives (180, 160)
					// and 270 gives (240, 130); falling 5 per tick, it reaches 0 after 72 ticks.
					cloudCount = (int) (240.0 -
							60.0 * Math.cos(centerY * 3.1415927f / 180.0f));
					cloudDelay = (int) (160.0 +
							30.0 * Math.sin(centerY * 3.1415927f / 180.0f));
				}
				// The cap keeps coinValue from overflowing. In autoplay it also indexes itemOrder,
				// which must be long enough.
				if (coinValue < 99999999)
					coinValue++;
				if (coinValue > 15) {
					if (GameManager.strokes[0].size() > 0) {
						if (!autoplay) {
							GameSaveDataRef.bulletSpeed = 0;
							coinValue = 0;
							bonusBase = 0;
							autoplay = true;
							displayScore = 1;
							deathStage = 2;
							GameManager.adManager.pause(3);
							GameManager.adManager.play(105);
						}
					}
				}

				if (autoplay) {
					itemSlot = itemOrder[coinValue];
					airSpeedRef2 = GameSaveDataRef.bonusBase - gridData[0][27][2] / 2 - coinValue *
							GameConfig.screenWidth / 8;
					if (airSpeedRef2 + gridData[0][27][2] / 2 + GameSaveDataRef.fontScale == 0) {
						clearObstacles();
						resetState();
						sceneState = 10;
						aimPhase = 0;
						centerX = 0;
					}
					if (airSpeedRef2 <
							-(GameConfig.screenWidth +
									GameSaveDataRef.fontScale +
									gridData[0][27][2] / 2 * 2)) {
						sceneState = 0;
						GameSaveDataRef.bulletSpeed = 0;
						itemSlot = 0;
						deathStage = 0;
						autoplay = false;
					}
				}
			}
		}
		if (startTimer < 40) {
			startTimer++;
		}

		if ((GameSaveDataRef.menuIndex == 1) || (GameSaveDataRef.menuIndex == 2)) {

			if (GameManager.strokes[0].size() > 0) {
				lastTouchX = ((StrokePoint)
						GameManager.strokes[0].get(GameManager.strokes[0].size() - 1)).intX;
				bounceCount = ((StrokePoint)
						GameManager.strokes[0].get(GameManager.strokes[0].size() - 1)).intY;
				bossMode = true;
				noTargetFrames++;
			} else {
				if (bossMode) {
					// a short tap released over the top-left button leaves the game
					if (noTargetFrames < 20 && lastTouchX <= GameSaveDataRef.elevation +
							gridData[0][19][2] / 2 && bounceCount <= (gridData[0][19][3] / 2 + 20)) {
						GameSaveDataRef.menuIndex = 0;
						GameSaveDataRef.hasShield = false;
						GameSaveDataRef.bulletSpeed = 0;
						GameSaveDataRef.explosionTimer =
								GameSaveDataRef.currentMode * GameConfig.screenWidth;
						alphaBGMnow = 0;
						GameSaveDataRef.drawRankLabel();
						GameManager.saveStorage.reset();
						GameSaveDataRef.ammoCount = 0;
						for (viewOffsetX = 0; viewOffsetX < 9; ++viewOffsetX) {
							for (viewOffsetY = 0; viewOffsetY < 2; ++viewOffsetY) {
								dustGrid[viewOffsetX][viewOffsetY][0] = 0;
							}
						}
						GameManager.adManager.play(105);
						GameManager.adManager.hold(105);
					} else {
						bossMode = false;
					}
				}
			}
			// This is cleared after the release check above so that check can read it.
			if (GameManager.strokes[0].size() == 0)
				noTargetFrames = 0;
		}
	}

}
