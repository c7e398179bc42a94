package jp.selvevik.shop;

import javax.microedition.khronos.opengles.GL11;

import jp.obdeTia.GameConfig;
import jp.obdeTia.GameManager;
import jp.obdeTia.StrokePoint;
import jp.obdeTia.Sprite;
import jp.obdeTia.StringTable;

/**
 * Static state and the per-frame update and draw for the mode menu, result screen, continue
 * curtain and shop.
 */
public class GameSaveData {
	public static int buyButtonOffsetY;
	public static float labelAlpha;
	public static boolean purchaseDisabled;
	public static int purchasingItem;
	public static int saleType;
	public static int saleActive;
	public static int saleStartNotice;
	public static int saleEndNotice;
	public static int saleDays;
	public static int saleHours;
	public static int saleMinutes;
	public static int saleSeconds;
	public static int productIndex;
	public static int frameCount;
	public static int shopCounter;
	public static int totalPlays;
	public static int playCountNormal;
	public static int playCountHell;
	public static int playCountSHell;
	public static int playFrames;
	public static int playTimeNormal;
	public static int playTimeHell;
	public static int playTimeSHell;
	public static int[][] itemParts;
	public static boolean logoActive;
	public static boolean blinkOn;
	public static int resultType;
	public static float characterX;
	public static float characterY;
	public static int blinkFrame;
	public static int blinkDelay;
	public static int backgroundFrame;
	public static int languageIndex;
	public static int continuesLeft;
	public static int continuesMax;
	public static int pauseTicks;
	public static boolean hasResumed;
	public static int curtainX;
	public static float fadeAlpha2Value;
	public static int logoStart;
	public static int hellTrialState;
	public static int sHellTrialState;
	public static boolean newRecord;
	public static int shopPromptCounter;
	public static int previousBest;
	public static float slideOffset;
	public static int unlockedModes;
	public static int currentMode;
	public static int scrollX;
	public static float scrollSpeed;
	public static int lastTouchX;
	public static int hellPromptState;
	public static int hellBadge;
	public static int sHellBadge;
	public static int tweetPromptThreshold;
	public static int[][] shopItems;
	public static int growFrame;
	public static int buttonSprite;
	public static Entry[] entries;
	public static float viewLeft;
	public static float viewTop;
	public static float viewRight;
	public static float viewBottom;
	public static Sprite sprite;
	public static int shopOpenNotice;
	public static int shopState;
	public static int shopPromptState;
	public static int selectedItem;
	public static int previousItem;
	public static int[] itemOrder;
	public static int itemCount;
	public static int slideX;
	public static int slideSpeed;
	public static int slideDirection;
	public static int itemSpacing;
	public static int saleLabelY;
	public static int itemOffsetY;
	public static boolean billingStartPending = false;
	static int[][][] spriteTable;
	public static TextLine[] labels;
	public static float insetX;
	public static float insetY;
	public static int menuIndex;
	public static int hellTrialCount;
	public static int sHellTrialCount;
	public static int scoreBase;
	public static int score;
	public static int bestScoreNormal;
	public static int bestScoreHell;
	public static int bestScoreSHell;
	public static int totalScoreNormal;
	public static int totalScoreHell;
	public static int totalScoreSHell;
	public static int hellBadgeDelay;
	public static boolean isDragging;
	public static boolean restorePressed;
	public static int backgroundLayers;
	public static int panelOffset;
	public static int[] shakeOffsets;
	/**
	 * One row per tick of the continue button's first 12 tick resume animation, giving x and y
	 * scale.
	 */
	public static float[][] continueScales;
	public static float[][] logoRings;
	/**
	 * Per shard: alpha, x, y, target x, target y, size, sprite variant, x velocity and y velocity.
	 */
	public static float[][] shards;
	public static int[][] shardData;
	public static int[][] shakePath;
	/**
	 * Per bubble: alpha percent, x, y, scale percent and flip variant.
	 */
	public static float[][] bubbles;
	public static int bubbleAlpha;
	public static float[] growCurve;
	public static int goodSoundIndex;
	public static int badSoundIndex;
	public static int overlayRed;
	public static int overlayGreen;
	public static int overlayBlue;
	public static int overlayAlpha;
	public static float[][] medalFrames;
	public static int[][] medalScores;
	public static float[][] medalCurves;
	public static boolean campaignActive;

	/**
	 * Runs one frame: menu, result and shop state are updated from flags and touches first, then
	 * everything is drawn. menuIndex 0 is the mode menu, 1 is playing, 2 is the logo animation and
	 * 3 is the result screen. shopState 2 to 4 is the shop overlay.
	 */
	public static void updateAndDraw() {
		// Textures are reloaded only when a reset is pending and the scene is dirty. dirty is
		// cleared first so the same frame does not reload twice.
		if (GameManager.scene.pendingReset && GameManager.scene.dirty) {
			GameManager.scene.dirty = false;
			GameManager.viewState.resetState();
			GameManager.scene.reloadTextures();
			GameManager.scene.pendingReset = false;
		}

		// The flag is cleared only after billing.start() returns, so start runs once per request
		// on this thread.
		if (billingStartPending) {
			GameManager.billing.start();
			billingStartPending = false;
		}

		// Pending billing results are only handled on the mode menu, never mid-game or on the
		// result screen.
		if (GameManager.billing.hasPending && menuIndex == 0) {
			GameManager.billing.processPending();
		}

		frameCount++;
		// frameCount wraps well before int overflow. That keeps it non-negative, so the frameCount
		// % 24, % 8 and % 80 animations never see a negative remainder.
		if (frameCount >= 2100000000) {
			frameCount = 0;
		}

		// fadeAlpha2Value drops by 1 per frame and is drawn as value / 15 * 255. Starting it at 15
		// gives a full-black fade that clears in 15 frames.
		if (fadeAlpha2Value > 0.0F) {
			fadeAlpha2Value -= 1.0F;
		}

		// Every notice below checks dialogShowing, so a block that raises the flag stops later
		// blocks in the same frame from stacking another dialog.
		if (menuIndex == 0) {

			if (!GameManager.saveStorage.dialogShowing && shopOpenNotice == 1) {
				GameManager.saveStorage.dialogShowing = true;
				// -1 marks the shop notice as shown. The HELL prompt logic after a game only runs
				// once this value is -1.
				shopOpenNotice = -1;
				saveAll();

				if (GameManager.isJapanese) {
					GameManager.saveStorage.showMessage("お知らせ",
							"[オミセ]がオープンしました!!");
				} else if (GameManager.isKorean) {
					GameManager.saveStorage.showMessage("알림",
							"[SHOP]이 오픈 했습니다!!");
				} else {
					GameManager.saveStorage.showMessage("information",
							"[SHOP] is Open!!");
				}
			}

			if (!GameManager.saveStorage.dialogShowing && hellPromptState == 1) {
				GameManager.activity.runOnUiThread(new HellModeDialogTask());
				GameManager.saveStorage.dialogShowing = true;
				hellPromptState = 0;
			}

			if (!GameManager.saveStorage.dialogShowing
					&& (hellTrialCount == 0 || hellTrialState == 20)) {
				if (hellTrialState == 2) {
					hellTrialCount = 10;
					// Granting 10 trial plays unlocks HELL and sets badge 1, which auto-scrolls
					// the menu to the HELL page. Saving before the message keeps the grant if the
					// app stops while the dialog is open.
					unlockedModes = 1;
					hellBadge = 1;
					hellTrialState = -1;
					saveAll();

					if (GameManager.isJapanese) {
						String s1 = "祝スコア" + GameConfig.hellThreshold + "点記念";
						GameManager.saveStorage.showMessage(s1,
								"[ジゴクモード] お試し10回\nプレゼント!!");
					} else if (GameManager.isKorean) {
						String s1 = "축 스코어" + GameConfig.hellThreshold + "점 기념";
						GameManager.saveStorage.showMessage(s1,
								"[HELL MODE] 시험 10회 선물!!");
					} else {
						String s1 = "Achieved" + GameConfig.hellThreshold + "pts!!";
						GameManager.saveStorage.showMessage(s1, "Give you [HELL MODE]\n10-time trial!!");
					}
				}

				if (hellTrialState == 10) {
					// The free grant marks product 0 as owned and writes both "tmp" keys. Setting
					// hellTrialCount to -2 skips the trial-expired notice.
					GameManager.billing.purchased[0] = true;
					GameManager.saveStorage.putValue("tmp" + GameConfig.keyNames[0],
							GameConfig.keyValues[0]);
					GameManager.saveStorage.putValue("tmp" + GameConfig.keyNames[0] + "tmp", 2);
					unlockedModes = 1;
					hellTrialCount = -2;
					hellTrialState = -1;
					hellBadge = 1;

					if (GameManager.isJapanese) {
						GameManager.saveStorage.showMessage("サーバーメンテナンスのお知らせ","ただいまﾗﾝｷﾝｸﾞﾍﾟｰｼﾞが使用できません\nご迷惑をおかけしますが\n引き続きゲームをお楽しみ頂ければ幸いです\n\nご協力への御礼：ジゴクモード100円⇒無料でご提供");
					} else if (GameManager.isKorean) {
						GameManager.saveStorage.showMessage("서버 보수에 관한 공지", "현재 랭킹 페이지를 사용하실 수 없습니다 \n불편을 끼쳐 드려 죄송하오나, \n앞으로도 저희 게임을 애용해 주시면 감사하겠습니다 \n\n사례: [HELL MODE] $0.99 ⇒ 무료로 제공");
					} else {
						GameManager.saveStorage.showMessage("information:Server Maintenance","Ranking Page is not currently available\napologize for the inconvenience\nI hope you continue to enjoy this game\n\nThanks to the cooperation:[HELL MODE]0.99$ ⇒ Available free of charge");
					}
					saveAll();
				}

				if (hellTrialState == 20) {
					GameManager.billing.purchased[0] = true;
					GameManager.saveStorage.putValue("tmp" + GameConfig.keyNames[0],
							GameConfig.keyValues[0]);
					GameManager.saveStorage.putValue("tmp" + GameConfig.keyNames[0] + "tmp", 2);
					unlockedModes = 1;
					hellTrialCount = -2;
					hellTrialState = -1;
					hellBadge = 1;

					if (GameManager.isJapanese) {
						GameManager.saveStorage.showMessage("☆☆50万ダウンロード記念キャンペーン☆☆",
								"遊んでくれてありがとう!!\n激アツ[ジゴクモード] 　100円　⇒　無料!\nドドンと無料でご提供いたします!!\n他の\"Starlit Games\"のゲームも遊んでみてくださいね♪");
					} else if (GameManager.isKorean) {
						GameManager.saveStorage.showMessage("☆50만 다운로드 기념☆","[HELL MODE] $0.99⇒무료!\n무료로 제공해 드립니다!!");
					} else {
						GameManager.saveStorage.showMessage("Thank you for 500,000 DL!!","Thank you for playing this game!!\nVery cool[HELL MODE] $0.99 > FREE!\npresent to you!!");
					}
					saveAll();
				}
			}

			// -1 means the trial just ran out. It is set to -2 so the notice shows once. The menu
			// jumps to the highest unlocked page, for example scrollX = 1 * baseWidth when
			// unlockedModes is 1.
			if (!GameManager.saveStorage.dialogShowing && hellTrialCount == -1) {

				if (GameManager.isJapanese) {
					GameManager.saveStorage.showMessage("お知らせ","[ジゴクモード] お試し\nが終了しました");
				} else if (GameManager.isKorean) {
					GameManager.saveStorage.showMessage("알림", "[HELL MODE] 시험 기간이 종료하였습니다");
				} else {
					GameManager.saveStorage.showMessage("information",
							"[HELL MODE] trial is expired.");
				}
				hellTrialCount = -2;
				currentMode = unlockedModes;
				scrollX = currentMode * GameConfig.baseWidth;
				saveAll();
			}

			// Same state machine as HELL, using product index 1 and unlocking mode 2.
			if (!GameManager.saveStorage.dialogShowing
					&& (sHellTrialCount == 0 || sHellTrialState == 20)) {
				if (sHellTrialState == 2) {
					sHellTrialCount = 10;
					unlockedModes = 2;
					sHellBadge = 1;
					sHellTrialState = -1;
					saveAll();

					if (GameManager.isJapanese) {
						String s1 = "祝ジゴクモード" + GameConfig.sThreshold + "点記念";
						GameManager.saveStorage.showMessage(s1,
								"[S.ジゴクモード] お試し10回\nプレゼント!!");
					} else if (GameManager.isKorean) {
						String s1 = "축 [HELL MODE]" + GameConfig.sThreshold + "점 기념";
						GameManager.saveStorage.showMessage(s1,
								"[S.HELL MODE] 시험 10회 선물!!");
					} else {
						String s1 = "Achieved" + GameConfig.sThreshold + " pts in HELL!!";
						GameManager.saveStorage.showMessage(s1, "Give you [S.HELL MODE]\n10-time trial!!");
					}
				}

				if (sHellTrialState == 10) {
					GameManager.billing.purchased[1] = true;
					GameManager.saveStorage.putValue("tmp" + GameConfig.keyNames[1],
							GameConfig.keyValues[1]);
					GameManager.saveStorage.putValue("tmp" + GameConfig.keyNames[1] + "tmp", 2);
					unlockedModes = 2;
					sHellTrialCount = -2;
					sHellTrialState = -1;
					sHellBadge = 1;
					if (GameManager.isJapanese) {
						GameManager.saveStorage.showMessage("サーバーメンテナンスのお知らせ","ただいまﾗﾝｷﾝｸﾞﾍﾟｰｼﾞが使用できません\nご迷惑をおかけしますが\n引き続きゲームをお楽しみ頂ければ幸いです\n\nご協力への御礼：S.ジゴクモード100円⇒無料でご提供");
					} else if (GameManager.isKorean) {
						GameManager.saveStorage.showMessage("서버 보수에 관한 공지", "현재 랭킹 페이지를 사용하실 수 없습니다 \n불편을 끼쳐 드려 죄송하오나, \n앞으로도 저희 게임을 애용해 주시면 감사하겠습니다 \n\n사례: [S.HELL MODE] $0.99 ⇒ 무료로 제공");
					} else {
						GameManager.saveStorage.showMessage("information:Server Maintenance","Ranking Page is not currently available\napologize for the inconvenience\nI hope you continue to enjoy this game\n\nThanks to the cooperation:[S.HELL MODE]1.00$ ⇒ Available free of charge");
					}
					saveAll();
				}

				if (sHellTrialState == 20) {
					GameManager.billing.purchased[1] = true;
					GameManager.saveStorage.putValue("tmp" + GameConfig.keyNames[1],
							GameConfig.keyValues[1]);
					GameManager.saveStorage.putValue("tmp" + GameConfig.keyNames[1] + "tmp", 2);
					unlockedModes = 2;
					sHellTrialCount = -2;
					sHellTrialState = -1;
					sHellBadge = 1;

					if (GameManager.isJapanese) {
						GameManager.saveStorage.showMessage("☆☆50万ダウンロード記念キャンペーン☆☆",
								"たくさん遊んでくれてありがとう!!\n激シブ[S.ジゴクモード] 　100円　⇒　無料!\nババンと無料でご提供いたします!!\n他の\"Starlit Games\"のゲームも遊んでみてくださいね♪");
					} else if (GameManager.isKorean) {
						GameManager.saveStorage.showMessage("☆50만 다운로드 기념☆","[S.HELL MODE] $0.99⇒무료!\n무료로 제공해 드립니다!!");
					} else {
						GameManager.saveStorage.showMessage("Thank you for 500,000 DL!!","Thank you for playing this game!!\nvery exiting[S.HELL MODE] $0.99 > FREE!\npresent to you!!");
					}
					saveAll();
				}
			}

			if (!GameManager.saveStorage.dialogShowing && sHellTrialCount == -1) {

				if (GameManager.isJapanese) {
					GameManager.saveStorage.showMessage("お知らせ","《S.ジゴクモード》お試し\nが終了しました");
				} else if (GameManager.isKorean) {
					GameManager.saveStorage.showMessage("알림", "[S.HELL MODE] 시험 기간이 종료하였습니다");
				} else {
					GameManager.saveStorage.showMessage("information",
							"[S.HELL MODE] trial is expired.");
				}
				sHellTrialCount = -2;
				currentMode = unlockedModes;
				scrollX = currentMode * GameConfig.baseWidth;
				saveAll();
			}

			// This prompt stays eligible every frame while totalPlays reaches a positive
			// threshold. Only dialogShowing holds it back, so it reopens unless
			// tweetPromptThreshold is raised past totalPlays or set to 0.
			if (!GameManager.saveStorage.dialogShowing
					&& totalPlays >= tweetPromptThreshold
					&& tweetPromptThreshold > 0) {

				String s1, s2, s3, s4, s5;
				if (GameManager.isJapanese) {
					s1 = "～新作お知らせツイート～";
					s2 = "新作アプリが出たときのみ\nシンプルにお知らせ！";
					s3 = "知らせる";
					s4 = "またあとで";
					s5 = "今後は表示しない";
				} else if (GameManager.isKorean) {
					s1 = "~신작 공지사항 트윗~";
					s2 = "신작 어플이 나올때만 심플하게 공지!";
					s3 = "알림";
					s4 = "나중에 알림";
					s5 = "앞으로 표시 안함";
				} else {
					s1 = "Starlit Games twitter";
					s2 = "Get information about the new app!";
					s3 = "Go Twitter";
					s4 = "Tell me, later";
					s5 = "Never show again";
				}
				// The buttons are passed in the order never, later, go, not the order the strings
				// are declared in.
				GameManager.activity.runOnUiThread(new ThreeButtonDialogTask(s1,
						s2, s5, s4, s3));
				GameManager.saveStorage.dialogShowing = true;
			}

			if (shopState > 0) {

				if (!GameManager.saveStorage.dialogShowing && saleStartNotice == 1) {
					String s1, s2, s3, s4;
					if (GameManager.isJapanese) {
						s1 = "セールスタート！";
						s2 = "半額パックがさらに半額セール中！";
						s3 = "閉じる";
						s4 = "オミセへ";
					} else if (GameManager.isKorean) {
						s1 = "세일 시작!";
						s2 = "오늘만! 반가격 패키지에서 또 반가격 세일중!";
						s3 = "닫기";
						s4 = "SHOP";
					} else {
						s1 = "FOR SALE!!";
						s2 = "Premium package is 50% off now!!";
						s3 = "close";
						s4 = "SHOP";
					}

					GameManager.activity.runOnUiThread(new TwoButtonDialogTask(
							s1, s2, s3, s4));
					GameManager.saveStorage.dialogShowing = true;
					saleStartNotice = 0;
					saveAll();
				}
				if (saleActive == 1) {
					computePlayTime();
				}

				if (!GameManager.saveStorage.dialogShowing && saleEndNotice == 1) {
					if (GameManager.isJapanese) {
						GameManager.saveStorage.showMessage("お知らせ",
								"セール期間が終了しました");
					} else if (GameManager.isKorean) {
						GameManager.saveStorage.showMessage("알림",
								"세일 기간이 종료하였습니다");
					} else {
						GameManager.saveStorage.showMessage("information", "SALE is over.");
					}
					saleEndNotice = 0;
					saveAll();
				}
			}
			// shopPromptState moves from 1 to 3 and then to -1 with a save. The second step also
			// catches a 3 set elsewhere.
			if (!GameManager.saveStorage.dialogShowing
					&& shopState == 1
					&& shopPromptState == 1) {
				shopPromptState = 3;
			}
			if (shopPromptState == 3) {
				shopPromptState = -1;
				saveAll();
			}
		}

		if (menuIndex == 0 && shopState < 2) {

			// horizontal swipe on the mode screen starts scrolling between modes
			if (GameManager.strokes[0].size() != 0) {
				int a1;
				if (GameManager.strokes[0].size() != 0) {
					a1 = ((StrokePoint) GameManager.strokes[0].get(
							GameManager.strokes[0].size() - 1)).intX;
				} else {
					a1 = 0;
				}
				int b1;
				if (GameManager.strokes[0].size() != 0) {
					b1 = ((StrokePoint) GameManager.strokes[0].get(
							GameManager.strokes[0].size() - 1)).intY;
				} else {
					b1 = 0;
				}
				// On a fresh touch, lastTouchX is set to the current point so the first delta is 0
				// and a tap is not read as a swipe.
				if (isDragging) {
					lastTouchX = a1;
				}
				// Swipes only count above the bottom button bar, which starts at height - 102, and
				// only after the stroke has at least two steps.
				if (b1 >= 0
						&& b1 < GameConfig.height - 87 - 15
						&& GameManager.strokeSteps[0] >= 2) {

					// A finger moving right by more than 10 px gives a negative speed, which goes
					// to the previous mode. Moving left goes to the next mode, and only when
					// something is unlocked. The speed is 60 in landscape and 40 in portrait, plus
					// 11 while paused. Touch input stays disabled until the scroll ends.
					if (a1 - lastTouchX > 10 && scrollSpeed == 0.0F) {

						int i1 = 0;
						if (GameManager.isPaused) {
							i1 = 11;
						}
						if (GameConfig.width > GameConfig.height) {
							scrollSpeed = -60 - i1;
						} else {
							scrollSpeed = -40 - i1;
						}
						GameManager.touchHandler.setEnabled(false);

					}
					if (a1 - lastTouchX < -10 && scrollSpeed == 0.0F
							&& unlockedModes > 0) {

						int i1 = 0;
						if (GameManager.isPaused) {
							i1 = 11;
						}
						if (GameConfig.width > GameConfig.height) {
							i1 += 60;
							scrollSpeed = i1;
						} else {
							i1 += 40;
							scrollSpeed = i1;
						}
						GameManager.touchHandler.setEnabled(false);

					}
				}
				lastTouchX = a1;
			}

			if (hellBadge == 1 && hellBadgeDelay > 0) {
				hellBadgeDelay--;
			}

			// Java precedence makes this (hellBadgeDelay == 0 && hellBadge == 1) || sHellBadge ==
			// 1. A fresh S.HELL badge auto-scrolls right without waiting for hellBadgeDelay.
			if (hellBadgeDelay == 0 && hellBadge == 1 || sHellBadge == 1) {

				int i1 = 0;
				if (GameManager.isPaused) {
					i1 = 11;
				}

				if (GameConfig.width > GameConfig.height) {
					i1 += 60;
					scrollSpeed = i1;
				} else {
					i1 += 40;
					scrollSpeed = i1;
				}
				GameManager.touchHandler.setEnabled(false);

			}

			// Scrolling is frozen while a dialog is up or while the shop prompt is still pending.
			if (!GameManager.saveStorage.dialogShowing && shopPromptState <= 0) {
				scrollX = (int) (scrollX + scrollSpeed);
			}
			if (currentMode == 0) {
				if (scrollX <= 0) {

					// Pulling left past the normal page, once, with a best score recorded, starts
					// the white wipe. Setting activePointer to 0 makes the wipe block at the end
					// of this method run and call startGame after 8 frames. regInitPending is
					// cleared so this fires only once.
					if (scrollX < 0 && GameManager.regInitPending
							&& bestScoreNormal > 0) {

						GameManager.activePointer = 0;
						GameManager.saveStorage.prepare();
						GameManager.adController.setExpanded(true);
						GameManager.adManager.play(100);
						GameManager.regInitPending = false;

					}
					scrollX = 0;
				}
				if (scrollX == GameConfig.baseWidth) {
					scrollX = GameConfig.baseWidth;
				}
			}

			if (currentMode == 1) {
				if (scrollX == 0) {
					scrollX = 0;
				}

				if (unlockedModes == 1) {
					if (scrollX >= GameConfig.baseWidth) {
						scrollX = GameConfig.baseWidth;
					}
				} else if (scrollX == GameConfig.baseWidth * 2) {
					scrollX = GameConfig.baseWidth * 2;
				}

			}
			if (currentMode == 2) {
				if (scrollX == GameConfig.baseWidth) {
					scrollX = GameConfig.baseWidth;
				}
				if (scrollX >= GameConfig.baseWidth * 2) {
					scrollX = GameConfig.baseWidth * 2;
				}
			}

			// The mode only settles when scrollX lands exactly on 0, baseWidth or 2*baseWidth. The
			// clamps above are what bring an overshooting scroll onto those values. Any new scroll
			// speed has to either divide the page width or be caught by a clamp.
			if (scrollX == 0
					|| scrollX == GameConfig.baseWidth
					|| scrollX == GameConfig.baseWidth * 2) {

				// This gives currentMode 0, 1 or 2. A scroll that stops at a page also turns a
				// pending badge (1) into the blinking label state (2).
				currentMode = scrollX / GameConfig.baseWidth;
				scrollSpeed = 0.0F;
				drawRankLabel();

				if (currentMode >= 1 && hellBadge == 1) {
					hellBadge = 2;
				}
				if (currentMode == 2 && sHellBadge == 1) {
					sHellBadge = 2;
				}
			}
		}

		if (shopState >= 2) {

			if (shopState == 2) {
				// shopState 2 waits for the product of keyNames[selectedItem]. It moves on when
				// either its index or its label is present. Otherwise it gives up when frameCount
				// reaches 600, and frameCount was reset to 0 by reset().
				productIndex = ((StringTable) GameConfig.stringTable
						.get(GameConfig.keyNames[selectedItem])).index;
				String label = ((StringTable) GameConfig.stringTable
						.get(GameConfig.keyNames[selectedItem])).label;

				// A failed billing call or no network both leave the shop through the result
				// screen.
				if (GameManager.billing.failed) {
					GameManager.billing.failed = false;
					showResultScreen();
				} else if (GameManager.saveStorage.isOnline()) {
					if (productIndex != -1 || label.length() != 0) {
						shopCounter = 0;
						GameManager.saveStorage.clearTouches();
						computeAvailableItems();
						drawItemInfo();
						shopState = 3;
					}
					if (frameCount >= 600) {
						showResultScreen();
					}

				} else {
					showResultScreen();
				}
			}

			if (GameManager.strokes[0].size() > 0) {

				if (isDragging) {
					int i1 = 0;
					int a1;
					if (GameManager.strokes[0].size() > 0) {
						a1 = ((StrokePoint) GameManager.strokes[0].get(
								GameManager.strokes[0].size() - 1)).intX;
					} else {
						a1 = 0;
					}
					if (GameManager.strokes[0].size() > 0) {
						i1 = ((StrokePoint) GameManager.strokes[0].get(
								GameManager.strokes[0].size() - 1)).intY;
					}

					// close button in the top right corner
					if (a1 >= GameConfig.width + insetX - 40.0F && i1 <= 40) {
						scrollSpeed = 0.0F;
						reset();
					}
					// buy button
					if (shopState == 3
							&& slideDirection == 0
							&& !purchaseDisabled
							&& a1 >= GameConfig.width / 2
									- GameManager.scene.layoutTable[0][26 - languageIndex][2] / 2 / 2
							&& a1 <= GameConfig.width / 2
									+ GameManager.scene.layoutTable[0][26 - languageIndex][2] / 2 / 2
							&& i1 >= GameManager.scene.layoutTable[0][26 - languageIndex][3] / 2 / 2
									+ 250 - 25 + buyButtonOffsetY
							&& i1 <= GameManager.scene.layoutTable[0][26 - languageIndex][3] / 2 / 2
									+ 250 + 25 + buyButtonOffsetY) {
						if (GameManager.saveStorage.isOnline()) {
							GameManager.billing
									.purchase(((StringTable) GameConfig.stringTable
											.get(GameConfig.keyNames[itemOrder[selectedItem]])).key);
							// This remembers which product the purchase was for so the billing
							// result can be matched later.
							purchasingItem = itemOrder[selectedItem];
						} else {
							showResultScreen();
						}
						GameManager.adManager.play(100);
					}

					// restore button in the top left corner
					if (a1 < 0.0F - insetX
							+ GameManager.scene.layoutTable[2][13][2] / 2 + 15.0F
							&& i1 < 0.0F - insetY
									+ GameManager.scene.layoutTable[2][13][3] / 2 + 15.0F) {
						if (GameManager.saveStorage.isOnline()) {
							String s1, s2;
							if (GameManager.isJapanese) {
								s1 = "リストア";
								s2 = "購入情報を復元しますか？";
							} else if (GameManager.isKorean) {
								s1 = "리스토어";
								s2 = "구입 정보를 복원합니까?";
							} else {
								s1 = "RESTORE";
								s2 = "Do you want to RESTORE?";
							}
							GameManager.activity.runOnUiThread(new MessageDialogTask(s1, s2));
							GameManager.saveStorage.dialogShowing = true;
						} else {
							showResultScreen();
						}
						GameManager.adManager.play(100);
						restorePressed = false;
					}
				}

				// Item swipes compare the last two stroke points. A move of more than 10 px to the
				// left goes to the next item (slideDirection -1), and to the right goes to the
				// previous item. shopState 4 blocks buying until the slide ends.
				if (shopState == 3 && slideDirection == 0
						&& GameManager.strokes[0].size() > 0) {
					int a1;
					if (GameManager.strokes[0].size() > 0) {
						a1 = ((StrokePoint) GameManager.strokes[0].get(
								GameManager.strokes[0].size() - 1)).intX;
					} else {
						a1 = 0;
					}
					int a2;
					if (GameManager.strokes[0].size() > 1) {
						a2 = ((StrokePoint) GameManager.strokes[0].get(
								GameManager.strokes[0].size() - 2)).intX;
					} else {
						a2 = a1;
					}
					if (Math.abs(a1 - a2) > 10) {
						if (a1 < a2 && selectedItem < itemCount - 1) {
							slideDirection = -1;
							labelAlpha = 0.0F;
							previousItem = itemOrder[selectedItem];
							selectedItem++;
							shopState = 4;
						}

						if (a1 > a2 && selectedItem > 0) {
							slideDirection = 1;
							labelAlpha = 0.0F;
							previousItem = itemOrder[selectedItem];
							selectedItem--;
							shopState = 4;
						}
					}
				}
				isDragging = false;
			}

			// The slide ends once slideX passes the target page, and slideX is then snapped
			// exactly onto it. For example, with itemSpacing 300 and item 2 selected, it snaps to
			// -600. A slide that crosses 0 also ends.
			slideX += slideSpeed * slideDirection;
			if ((slideDirection < 0 && Math.abs(slideX) >= Math.abs(selectedItem * itemSpacing * slideDirection)
					|| slideDirection > 0 && Math.abs(slideX) <= Math.abs(selectedItem * itemSpacing * slideDirection)
					|| slideX >= 0)
					&& shopState == 4) {
				slideX = -selectedItem * itemSpacing;
				slideDirection = 0;

				if (GameManager.saveStorage.isOnline()) {
					drawItemInfo();
					shopState = 3;
				} else {
					showResultScreen();
				}
			}

			// The labels fade in over about 10 frames once the carousel stops.
			if (slideDirection == 0 && labelAlpha < 1.0F) {
				labelAlpha += 0.1F;
			}

			for (int i1 = 0; i1 < labels.length; i1++) {
				if (itemOrder[selectedItem] >= 8 && saleActive == 1 && !purchaseDisabled) {
					if (labels[i1] != null) {
						labels[i1].blue = 0.0F;
						labels[i1].highlighted = true;
					} else if (labels[i1] != null) {
						labels[i1].blue = 255.0F;
					}
				}
			}
		}

		// These buttons use the first stroke point, where the touch began, and only work while a
		// mode page is settled. The bottom bar band runs from height - 102 to height - 50.
		if ((menuIndex == 0 || menuIndex == 3)
				&& shopState < 2
				&& GameManager.strokes[0].size() != 0
				&& isDragging && !hasResumed
				&& (scrollX == 0 || scrollX == GameConfig.width || scrollX == GameConfig.width * 2)) {

			int a1;
			if (GameManager.strokes[0].size() != 0) {
				a1 = ((StrokePoint) GameManager.strokes[0].get(0)).intX;
			} else {
				a1 = 0;
			}
			int b1;
			if (GameManager.strokes[0].size() != 0) {
				b1 = ((StrokePoint) GameManager.strokes[0].get(0)).intY;
			} else {
				b1 = 0;
			}
			// With the shop never opened, the whole band is one play button.
			if (shopState == 0 && menuIndex == 0) {
				if (b1 >= GameConfig.height - 87 - 15 && b1 <= GameConfig.height - 50) {
					resetForPlay();
					isDragging = false;
					GameManager.adManager.play(103);
				}
			} else if (a1 < GameConfig.width / 2
					&& b1 >= GameConfig.height - 87 - 15
					&& b1 <= GameConfig.height - 50) {
				if (menuIndex == 0) {
					resetForPlay();
					GameManager.adManager.play(103);
				} else {
					menuIndex = 0;
					frameCount = 0;
					scrollX = currentMode * GameConfig.baseWidth;
					overlayAlpha = 0;
					drawRankLabel();
					GameManager.saveStorage.showBanner();
					GameManager.adManager.play(105);
					GameManager.returnToMenu();
				}
				isDragging = false;
			} else if (a1 >= GameConfig.width / 2
					&& b1 >= GameConfig.height - 87 - 15
					&& b1 <= GameConfig.height - 50) {
				if (menuIndex == 0) {
					startNewGame();
				}
				if (menuIndex == 3) {
					GameManager.saveStorage.startGame();
				}
				isDragging = false;
				GameManager.adManager.play(100);
			} else if (a1 >= characterX && a1 <= characterX + 50.0F
					&& b1 >= characterY - 10.0F && b1 <= characterY + 50.0F) {
				if (growFrame == growCurve.length - 1) {
					blinkFrame = 29;
				}
				// (random(4) + 1) * 15 gives a blink hold of a multiple of 15 frames.
				blinkDelay = (GameManager.saveStorage.random(4) + 1) * 15;
			}

			// The social buttons only exist after a normal-mode game. They sit at y 180 in
			// landscape and 340 in portrait. On the result screen without a new record they are
			// moved to -height, so they cannot be hit. This must match the drawing code further
			// down.
			if (playCountNormal > 0) {
				int i1 = 0;
				if (score > 0 && newRecord) {
					i1 = 1;
				}
				int i2;
				if (GameConfig.width > GameConfig.height) {
					i2 = 180;
				} else {
					i2 = 340;
				}
				if (menuIndex == 3 && i1 == 0) {
					i2 = -GameConfig.height;
				}
				for (int i3 = 0; i3 < 3; i3++) {
					buttonSprite = i3 + 17;
					if (i3 == 2) {
						buttonSprite = languageIndex + 50;
					}

					// The three buttons are 53 px apart from viewRight - 174, with 10 px of slack
					// on each side. The third uses the language-specific sprite 50 +
					// languageIndex.
					if (a1 >= viewRight - 134.0F - 40.0F + i3 * 53 - 10.0F
							&& a1 <= viewRight - 134.0F - 40.0F + i3 * 53
									+ GameManager.scene.layoutTable[0][buttonSprite][2] / 2 + 10.0F
							&& b1 >= i2 - 10
							&& b1 <= GameManager.scene.layoutTable[0][i3 + 17][3] / 2 + i2 + 10) {

						if (GameManager.saveStorage.isOnline()) {
							if (i3 == 0) {
								GameManager.scene.captureScreen();
								GameManager.saveStorage.postTweet();
							}
							if (i3 == 1) {
								GameManager.saveStorage.openUrl("http://ja-jp.facebook.com/");
							}
							if (i3 == 2) {
								String[] ss = { "NORMAL", "HELL", "S.HELL" };
								int[] is = { bestScoreNormal, bestScoreHell, bestScoreSHell };
								GameManager.saveStorage.showRanking(currentMode,
										menuIndex == 0,
										ss[currentMode],
										is[currentMode]);

								GameManager.saveStorage.postValues("score1", "" + bestScoreNormal, "score2",
										"" + bestScoreHell, "score3",
										"" + bestScoreSHell, "pc1",
										"" + playCountNormal, "pc2",
										"" + playCountHell, "pc3",
										"" + playCountSHell, "pt1",
										"" + playTimeNormal, "pt2",
										"" + playTimeHell, "pt3",
										"" + playTimeSHell);
							}
						} else if (GameManager.isJapanese) {
							GameManager.saveStorage.showMessage("エラー","ネットワークに接続できませんでした");
						} else if (GameManager.isKorean) {
							GameManager.saveStorage.showMessage("에러","네트워크에 접속되지 않습니다");
						} else {
							GameManager.saveStorage.showMessage("error",
									"Could not connect to the Network");
						}
						isDragging = false;
						GameManager.adManager.play(100);
					}
				}
			}
		}

		if (shopState < 2) {
			GameManager.scene.updateEffects();
		}

		// menuIndex 1 counts play frames. When a result arrives, result type 1 goes to the logo
		// animation (2) and any other type goes straight to the result screen (3).
		if (menuIndex == 1) {
			playFrames++;

			if (resultType > 0) {
				frameCount = 0;
				if (resultType == 1) {
					menuIndex = 2;
				} else {
					menuIndex = 3;
				}

				// Before the best scores change, previousBest takes the old normal best. It stays
				// 0 until the first qualifying game turns it into -1 below.
				if (previousBest != 0) {
					previousBest = bestScoreNormal;
				}

				if (currentMode == 0 && bestScoreNormal < score) {
					bestScoreNormal = score;
					// Play time is stored in whole seconds. 1830 frames at 30 fps gives 61.
					playTimeNormal = playFrames / GameConfig.framesPerSecond;
					GameManager.saveStorage.postValues("score1", "" + bestScoreNormal, "pc1",
							"" + playCountNormal, "pt1", "" + playTimeNormal);
					newRecord = true;
				}

				if (currentMode == 1 && bestScoreHell < score) {
					bestScoreHell = score;
					playTimeHell = playFrames / GameConfig.framesPerSecond;
					GameManager.saveStorage.postValues("score2", "" + bestScoreHell,
							"pc2", "" + playCountHell, "pt2",
							"" + playTimeHell);
					newRecord = true;
				}
				if (currentMode == 2 && bestScoreSHell < score) {
					bestScoreSHell = score;
					playTimeSHell = playFrames / GameConfig.framesPerSecond;
					GameManager.saveStorage.postValues("score3",
							"" + bestScoreSHell, "pc3",
							"" + playCountSHell, "pt3",
							"" + playTimeSHell);
					newRecord = true;
				}

				if (currentMode == 0) {
					totalScoreNormal += score;
				}
				if (currentMode == 1) {
					totalScoreHell += score;
				}
				if (currentMode == 2) {
					totalScoreSHell += score;
				}
				// The totals are capped below Integer.MAX_VALUE (2,147,483,647). This only
				// protects totals if a single score stays under the 7,483,647 gap.
				if (totalScoreNormal > 2140000000) {
					totalScoreNormal = 2140000000;
				}
				if (totalScoreHell > 2140000000) {
					totalScoreHell = 2140000000;
				}
				if (totalScoreSHell > 2140000000) {
					totalScoreSHell = 2140000000;
				}
				// prompt for HELL mode every 10 qualifying plays or when the best score reaches a new step
				if (unlockedModes == 0 && GameConfig.campaignLevel < 2
						&& score >= GameConfig.shopThreshold
						&& shopOpenNotice == -1) {
					if (previousBest == 0) {
						previousBest = -1;
					}
					shopPromptCounter++;

					if (shopPromptCounter == 10) {
						hellPromptState = 1;
					}
					// This counts how many shopThreshold steps each best has reached, rounding up.
					// With threshold 1000, a previous best of 1500 gives 2, and a new best of 2100
					// gives 3, so the prompt fires. shopThreshold must be positive or the loops
					// never end.
					int best = bestScoreNormal;
					int i1 = 0;
					while (best > 0) {
						best -= GameConfig.shopThreshold;
						i1++;
					}
					int i2 = 0;
					for (int previous = previousBest; previous > 0; previous -= GameConfig.shopThreshold) {
						i2++;
					}
					if (i1 > i2) {
						hellPromptState = 1;
					}
				}
				// The 10-play counter restarts whenever the prompt fires, whatever triggered it.
				if (hellPromptState == 1) {
					shopPromptCounter = 0;
				}
				if (!campaignActive) {
					if (hellTrialState == 0 && shopState > 0 && GameConfig.campaignLevel < 1) {
						if (!GameManager.isMaintenance && score >= GameConfig.hellThreshold) {
							hellTrialState = 2;
						}
						// In maintenance the threshold is halved and leads to the free grant (10)
						// instead of a trial.
						if (GameManager.isMaintenance && score >= GameConfig.hellThreshold / 2) {
							hellTrialState = 10;
						}
					}
				} else if (score >= GameConfig.hellThreshold
						&& unlockedModes == 0
						&& shopState > 0
						&& GameConfig.campaignLevel < 1) {
					hellTrialState = 20;
					hellPromptState = -1;
				}
				if (!campaignActive) {
					// The S.HELL trial can only be earned while playing HELL after the HELL trial
					// has finished (hellTrialCount below 0).
					if (sHellTrialState == 0 && GameConfig.campaignLevel < 2
							&& currentMode == 1 && hellTrialCount < 0) {
						if (!GameManager.isMaintenance && score >= GameConfig.sThreshold) {
							sHellTrialState = 2;
						}
						if (GameManager.isMaintenance && score >= GameConfig.sThreshold / 2) {
							sHellTrialState = 10;
						}
					}
				} else if (score >= GameConfig.sThreshold
						&& currentMode == 1
						&& unlockedModes == 1 && GameConfig.campaignLevel < 2) {
					sHellTrialState = 20;
				}
				// The shop opens once the normal best reaches shopThreshold or after 100 plays,
				// whichever comes first.
				if (shopState == 0 && GameConfig.campaignLevel < 3
						&& (bestScoreNormal >= GameConfig.shopThreshold || totalPlays >= 100)) {
					shopOpenNotice = 1;
					shopState = 1;
					saveAll();
				}

				saveAll();

				if (resultType == 1) {
					// Ring and shard effects start on the character's centre. Ring 2 starts
					// invisible.
					for (int i1 = 0; i1 < logoRings.length; i1++) {
						logoRings[i1][0] = 255.0F;
						logoRings[i1][1] = characterX
								+ GameManager.scene.layoutTable[1][18][2] / 2 / 2;
						logoRings[i1][2] = characterY
								+ GameManager.scene.layoutTable[1][18][3] / 2 / 2;
					}
					logoRings[2][0] = 0.0F;
					float f1 = GameManager.scene.layoutTable[1][16][2] / 2;
					for (int i1 = 0; i1 < shards.length; i1++) {
						shards[i1][0] = 255.0F;
						shards[i1][1] = characterX + shardData[i1][2] / 2;
						shards[i1][2] = characterY + shardData[i1][3] / 2;
						shards[i1][3] = characterX + shardData[i1][4] / 2;
						shards[i1][4] = characterY + shardData[i1][5] / 2;
						shards[i1][5] = shardData[i1][1] / 100 * f1;
						// Shards 0 to 5 use sprite 16 and the rest use sprite 17, since the draw
						// adds column 6 to 16.
						if (i1 < 6) {
							shards[i1][6] = 0.0F;
						} else {
							shards[i1][6] = 1.0F;
						}
					}

					GameManager.adManager.play(102);
					GameManager.adManager.stop(102);
				}
			}
		}
		// Logo timeline, with logoStart 23: the flash blinks on frames 10 to 20 and ring 1 shrinks
		// 2.5x, 1.5x, then 1x on frames 23 to 25. Ring 0 fades by 7.5 per frame from frame 26 and
		// is gone at frame 59. The screen moves on at frame 123, or on a tap from frame 24.
		if (menuIndex == 2) {
			if (frameCount >= 10 && frameCount <= 20) {
				if (frameCount % 2 == 0) {
					blinkOn = false;
				} else {
					blinkOn = true;
				}
			}
			logoStart = 23;

			if (frameCount >= logoStart + 3) {
				logoRings[0][0] -= 7.5F;
				if (logoRings[0][0] < 0.0F) {
					logoRings[0][0] = 0.0F;
				}
			}
			float f1 = frameCount;
			if (frameCount == logoStart) {
				logoRings[1][3] = GameManager.scene.layoutTable[3][0][2] * 2.5F;
			}
			if (frameCount == logoStart + 1) {
				logoRings[1][3] = GameManager.scene.layoutTable[3][0][2] * 1.5F;
			}
			if (frameCount == logoStart + 2) {
				logoRings[1][3] = GameManager.scene.layoutTable[3][0][2];
			}
			if (frameCount == logoStart + 3) {
				logoRings[1][0] = 0.0F;
			}

			// Rings 1 and 2 fade in over frames 51 to 71 and fade out over the next 50 frames,
			// reaching 0 at frame 121. They grow the whole time: ring 1 from 1x and ring 2 from
			// 0.25x of the base size.
			if (frameCount >= logoStart + 28) {
				if (frameCount <= logoStart + 48) {
					logoRings[1][0] = 127.0F * ((f1 - logoStart - 28.0F) / 20.0F);
					logoRings[2][0] = 255.0F * ((f1 - logoStart - 28.0F) / 20.0F);
				} else {
					logoRings[1][0] = 127.0F * ((50.0F - (f1 - logoStart - 48.0F)) / 50.0F);
					logoRings[2][0] = 255.0F * ((50.0F - (f1 - logoStart - 48.0F)) / 50.0F);
				}
				if (logoRings[1][0] < 0.0F) {
					logoRings[1][0] = 0.0F;
				}
				if (logoRings[2][0] < 0.0F) {
					logoRings[2][0] = 0.0F;
				}

				logoRings[1][3] = GameManager.scene.layoutTable[3][0][2]
						* (1.0F + 0.8F * ((f1 - logoStart - 28.0F) / 70.0F));
				logoRings[2][3] = GameManager.scene.layoutTable[3][0][2]
						* (0.25F + 0.65F * ((f1 - logoStart - 28.0F) / 70.0F));
			}

			if (frameCount >= logoStart) {
				for (int i1 = 0; i1 < shards.length; i1++) {
					shards[i1][0] = 255.0F * ((90.0F - (f1 - logoStart)) / 90.0F);
					if (shards[i1][0] < 0.0F) {
						shards[i1][0] = 0.0F;
					}
					// Until frame 85 each shard moves 8% of the start-to-target distance per
					// frame. After that its velocity decays by 1% per frame. Shard alpha reaches 0
					// at frame 113.
					if (frameCount < 85) {
						shards[i1][7] = (shards[i1][3] - shards[i1][1]) * 0.08F;
						shards[i1][8] = (shards[i1][4] - shards[i1][2]) * 0.08F;
					} else {
						shards[i1][7] *= 0.99F;
						shards[i1][8] *= 0.99F;
					}

					shards[i1][1] += shards[i1][7];
					shards[i1][2] += shards[i1][8];
				}
			}

			if (frameCount >= logoStart) {
				int i1 = frameCount - logoStart;
				// Past the end of shakePath the last offset is held.
				if (i1 > shakePath.length - 1) {
					i1 = shakePath.length - 1;
				}
				GameManager.viewState.setOffset(shakePath[i1][0] / 2, shakePath[i1][1] / 2);
			}

			if (frameCount == logoStart + 1) {
				GameManager.adManager.play(101);
			}
			if (frameCount == 123
					|| GameManager.strokes[0].size() > 0 && isDragging
							&& frameCount >= logoStart + 1) {
				menuIndex = 3;
				frameCount = 0;
				slideOffset = 100.0F;
				isDragging = false;
				if (GameManager.adController.isShown) {
					GameManager.adController.dismiss();
				}
			}

			if (frameCount == logoStart) {
				logoActive = false;
			}

		} else if (menuIndex == 3) {
			// slideOffset halves every frame from 100: 50, 25, 12.5, and so on. The social buttons
			// slide in from the right.
			if (slideOffset > 0.0F) {
				slideOffset /= 2.0F;
			}
			// continue button
			if (continuesLeft > 0 && !hasResumed
					&& resultType == 1
					&& GameManager.strokes[0].size() > 0 && isDragging) {

				int a1;
				if (GameManager.strokes[0].size() != 0) {
					a1 = ((StrokePoint) GameManager.strokes[0].get(0)).intX;
				} else {
					a1 = 0;
				}
				int b1;
				if (GameManager.strokes[0].size() != 0) {
					b1 = ((StrokePoint) GameManager.strokes[0].get(0)).intY;
				} else {
					b1 = 0;
				}
				int i1 = languageIndex + 6;
				if (a1 >= GameConfig.width / 2
						- GameManager.scene.layoutTable[3][i1][2] / 2 / 2
						&& a1 <= GameConfig.width / 2
								+ GameManager.scene.layoutTable[3][i1][2] / 2 / 2
						&& b1 >= GameConfig.height / 2
								- GameManager.scene.layoutTable[3][i1][3] / 2 / 2
								- 30
						&& b1 <= GameConfig.height / 2
								+ GameManager.scene.layoutTable[3][i1][3] / 2 / 2
								- 30) {
					hasResumed = true;
					pauseTicks = 0;
					GameManager.adManager.play(104);
				}
			}
			if (resultType == 1) {
				if (growFrame < growCurve.length - 1) {
					growFrame++;
					if (growFrame == 1) {
						GameManager.adManager.play(106);
					}
				}
				// Blink sprites 29 to 37 play one per frame. The sequence holds on 35 for
				// blinkDelay frames, then advances only on odd frames.
				if (blinkFrame >= 29 && blinkFrame <= 37) {
					if (blinkFrame == 35) {
						if (blinkDelay > 0) {
							blinkDelay--;
						} else if (frameCount % 2 == 1) {
							blinkFrame++;
						}
					} else {
						blinkFrame++;
					}
				} else if (frameCount > 45 && GameManager.saveStorage.random(200) == 0) {
					if (growFrame == growCurve.length - 1) {
						blinkFrame = 29;
					}
					blinkDelay = (GameManager.saveStorage.random(4) + 1) * 15;
				}
			}
			if (!hasResumed) {
				// Medal i starts at frame 16 + 5i. At step 5 of its curve it plays a pass sound
				// (300 to 304) or a fail sound (305 to 309), each set cycling.
				for (int i1 = 0; i1 < 5; i1++) {
					if (frameCount - 15 > i1 * 5
							&& medalFrames[i1][0] < medalCurves[0].length - 1) {
						medalFrames[i1][0] += 1.0F;
						if (medalFrames[i1][0] == 5.0F) {
							if (score >= medalScores[currentMode][i1]) {
								GameManager.adManager.play(goodSoundIndex + 300);
								goodSoundIndex++;
								if (goodSoundIndex == 5) {
									goodSoundIndex = 0;
								}
							} else {
								GameManager.adManager.play(badSoundIndex + 305);
								badSoundIndex++;
								if (badSoundIndex == 5) {
									badSoundIndex = 0;
								}
							}
						}
					}
				}
			}
		}

		// curtain slide after the continue button was pressed
		if (hasResumed) {

			if (pauseTicks >= 22) {
				// shakeOffsets is indexed by pauseTicks - 22. It needs an entry for every tick
				// until the curtain is fully off screen, which takes more than 16 ticks plus the
				// half width divided by 71.
				float f1 = shakeOffsets[pauseTicks - 22];
				GameManager.viewState.setOffset(f1, 0.0F);
				curtainX = 568 - GameManager.scene.layoutTable[0][27][2] / 2
						- (pauseTicks - 22) * 71;

				if (curtainX + GameManager.scene.layoutTable[0][27][2] / 2 == 0) {
					restartPlay();
					menuIndex = 1;
					newRecord = false;
					if (GameManager.adController.wasShown) {
						GameManager.adController.setShown(true);
					}
				}
				if (curtainX < -(GameManager.scene.layoutTable[0][27][2] / 2 * 2 + 568)) {
					hasResumed = false;
					curtainX = 568;
					GameManager.viewState.setOffset(0.0F, 0.0F);
				}
			}
			pauseTicks++;
		} else {
			pauseTicks = 0;
		}

		if (menuIndex != 0) {
			// Bubble i moves left by 0.1 * (n - i)^2 px per frame. With 5 bubbles, bubble 0 moves
			// 2.5 px and bubble 4 moves 0.1 px.
			for (int i1 = 0; i1 < bubbles.length; i1++) {
				bubbles[i1][1] -= 0.1F * (bubbles.length - i1) * (bubbles.length - i1);
				// Once a bubble's right edge leaves the left side, it respawns past the right edge
				// with fixed alpha, y and scale for its slot. With 5 bubbles, alpha is 20, 40, 60,
				// 80, 100.
				if (bubbles[i1][1] + spriteTable[0][49][2] / 2 * (bubbles[i1][3] / 100.0F) < 0.0F) {
					bubbles[i1][0] = 100 / bubbles.length + 100 / bubbles.length * i1;
					bubbles[i1][2] = GameConfig.height / 2 - 100
							+ (GameConfig.baseHeight / 2 + 100) / bubbles.length * i1;
					bubbles[i1][3] = 300 - 250 / bubbles.length * i1;
					bubbles[i1][4] = GameManager.saveStorage.random(4);
					bubbles[i1][1] = viewLeft + GameConfig.baseWidth
							+ GameManager.saveStorage.random(spriteTable[0][49][2] / 2
									* (bubbles[i1][3] / 100.0F));
				}
			}
		}

		// isDragging is cleared after every handler has seen it, so each touch acts on one frame
		// only.
		if (GameManager.strokes[0].size() > 0) {
			isDragging = false;
		}
		GameManager.gl11.glClear(GL11.GL_COLOR_BUFFER_BIT);
		GameManager.gl11.glEnable(GL11.GL_TEXTURE_2D);

		GameManager.viewState.setColor(255, 255, 255, 255);
		GameManager.viewState.fillRect(0.0F, 0.0F, GameConfig.width, GameConfig.height);

		// The darkening layer is 0 until the HELL page. It rises linearly to alpha 178, about 70%,
		// at scrollX = 2*baseWidth.
		int i1 = scrollX - GameConfig.baseWidth;
		int i2 = i1 < 0 ? 0 : i1;
		GameManager.viewState.setColor(0, 0, 0, (int) (i2 * 178.5F / GameConfig.baseWidth));
		GameManager.viewState.fillRect(viewLeft, viewTop, GameConfig.baseWidth, GameConfig.baseHeight);

		int clampedScroll = scrollX;
		if (clampedScroll > GameConfig.width) {
			clampedScroll = GameConfig.width;
		}
		int i3 = GameConfig.width * 2 - scrollX;
		int i4 = i3 > GameConfig.width ? GameConfig.width : i3;

		// The tint goes from white at scrollX 0 to pure red at one screen width. Its alpha stays
		// 255 until then and falls to 0 at two widths.
		GameManager.viewState.setColor(255, 255 - clampedScroll * 255 / GameConfig.width,
				255 - clampedScroll * 255 / GameConfig.width, i4 * 255 / GameConfig.width);
		GameManager.viewState.fillRect(viewLeft, viewTop, GameConfig.baseWidth, GameConfig.baseHeight);

		backgroundFrame++;
		if (backgroundFrame >= 15) {
			backgroundFrame = 0;
		}
		GameManager.viewState.setBlendMode(5);
		// background tint mixes the colours of the three modes by scroll position
		for (int i5 = 0; i5 < backgroundLayers; i5++) {
			// Each mode has a colour weight that depends on scrollX; each channel is clamped to
			// 0..255 before the modes are summed. Normal weighs baseWidth - scrollX, capped at
			// baseWidth. HELL forms a triangle: its weight equals scrollX below baseWidth and
			// 2*baseWidth - scrollX above it. S.HELL weighs scrollX - baseWidth, with a floor of
			// 0. With baseWidth 480 and scrollX 240, normal and HELL each get half.
			int i6 = GameConfig.baseWidth - scrollX;
			if (i6 > GameConfig.baseWidth) {
				i6 = GameConfig.baseWidth;
			}
			int i7 = GameConfig.normalRed * i6 / GameConfig.baseWidth;
			if (i7 > 255) {
				i7 = 255;
			}
			if (i7 < 0) {
				i7 = 0;
			}
			int i8 = GameConfig.normalGreen * i6 / GameConfig.baseWidth;
			if (i8 > 255) {
				i8 = 255;
			}
			if (i8 < 0) {
				i8 = 0;
			}
			int i9 = i6 * GameConfig.normalBlue / GameConfig.baseWidth;
			if (i9 > 255) {
				i9 = 255;
			}
			if (i9 < 0) {
				i9 = 0;
			}
			int i10 = GameConfig.baseWidth * 2 - scrollX;
			if (i10 > GameConfig.baseWidth) {
				// When scrollX is below baseWidth, this turns 2*baseWidth - scrollX into scrollX,
				// the rising side of the HELL triangle.
				i10 -= GameConfig.baseWidth * 2 - scrollX * 2;
			}
			int i11 = GameConfig.hellRed * i10 / GameConfig.baseWidth;
			if (i11 > 255) {
				i11 = 255;
			}
			if (i11 < 0) {
				i11 = 0;
			}
			int i12 = GameConfig.hellGreen * i10 / GameConfig.baseWidth;
			if (i12 > 255) {
				i12 = 255;
			}
			if (i12 < 0) {
				i12 = 0;
			}
			int i13 = i10 * GameConfig.hellBlue / GameConfig.baseWidth;
			if (i13 > 255) {
				i13 = 255;
			}
			if (i13 < 0) {
				i13 = 0;
			}
			int i14 = scrollX - GameConfig.baseWidth;
			if (i14 < 0) {
				i14 = 0;
			}
			int i15 = GameConfig.sHellRed * i14 / GameConfig.baseWidth;
			if (i15 > 255) {
				i15 = 255;
			}
			if (i15 < 0) {
				i15 = 0;
			}
			int i16 = GameConfig.sHellGreen * i14 / GameConfig.baseWidth;
			if (i16 > 255) {
				i16 = 255;
			}
			if (i16 < 0) {
				i16 = 0;
			}
			int i17 = i14 * GameConfig.sHellBlue / GameConfig.baseWidth;
			if (i17 > 255) {
				i17 = 255;
			}
			if (i17 < 0) {
				i17 = 0;
			}

			GameManager.viewState.setColor(i7 + i11 + i15, i8 + i12 + i16, i9 + i13 + i17, 255);

			// The quarter-size background frame is drawn once per quadrant with a different flip,
			// so the four copies form one mirrored full screen.
			GameManager.viewState.drawImage(GameManager.scene.spriteAtlas[1],
					viewLeft, viewTop, GameConfig.baseWidth / 2, GameConfig.baseHeight / 2,
					spriteTable[1][backgroundFrame][0],
					spriteTable[1][backgroundFrame][1],
					spriteTable[1][backgroundFrame][2] - 1,
					spriteTable[1][backgroundFrame][3] - 1);
			GameManager.viewState.setFlip(1);
			GameManager.viewState.drawImage(GameManager.scene.spriteAtlas[1],
					viewLeft, GameConfig.height / 2, GameConfig.baseWidth / 2, GameConfig.baseHeight / 2,
					spriteTable[1][backgroundFrame][0],
					spriteTable[1][backgroundFrame][1],
					spriteTable[1][backgroundFrame][2] - 1,
					spriteTable[1][backgroundFrame][3] - 1);
			GameManager.viewState.setFlip(5);
			GameManager.viewState.drawImage(GameManager.scene.spriteAtlas[1],
					GameConfig.width / 2, GameConfig.height / 2,
					GameConfig.baseWidth / 2, GameConfig.baseHeight / 2,
					spriteTable[1][backgroundFrame][0],
					spriteTable[1][backgroundFrame][1],
					spriteTable[1][backgroundFrame][2] - 1,
					spriteTable[1][backgroundFrame][3] - 1);
			GameManager.viewState.setFlip(2);
			GameManager.viewState.drawImage(GameManager.scene.spriteAtlas[1],
					GameConfig.width / 2, viewTop, GameConfig.baseWidth / 2,
					GameConfig.baseHeight / 2,
					spriteTable[1][backgroundFrame][0],
					spriteTable[1][backgroundFrame][1],
					spriteTable[1][backgroundFrame][2] - 1,
					spriteTable[1][backgroundFrame][3] - 1);
			GameManager.viewState.setFlip(0);
		}

		GameManager.viewState.setColor(255, 255, 255, 255);
		GameManager.viewState.setBlendMode(0);

		if (menuIndex != 0 && bubbleAlpha > 0) {

			for (int i5 = 0; i5 < bubbles.length; i5++) {
				GameManager.viewState.setColor(255, 255, 255,
						(int) (bubbleAlpha * bubbles[i5][0] / 100.0F));
				if (bubbles[i5][4] == 0.0F) {
					GameManager.viewState.setFlip(0);
				}
				if (bubbles[i5][4] == 1.0F) {
					GameManager.viewState.setFlip(1);
				}
				if (bubbles[i5][4] == 2.0F) {
					GameManager.viewState.setFlip(2);
				}
				if (bubbles[i5][4] == 3.0F) {
					GameManager.viewState.setFlip(1);
					GameManager.viewState.setFlip(2);
				}

				drawSpriteSized(0, 49, bubbles[i5][1], bubbles[i5][2],
						spriteTable[0][49][2] / 2 * (bubbles[i5][3] / 100.0F),
						spriteTable[0][49][3] / 2 * (bubbles[i5][3] / 100.0F));
			}
			GameManager.viewState.setColor(255, 255, 255, 255);
			GameManager.viewState.setFlip(0);
		}
		GameManager.viewState.setColor(255, 255, 255, 255);

		GameManager.scene.drawEffects();

		GameManager.viewState.setColor(255, 255, 255, 255);
		GameManager.viewState.setColor(0, 0, 0, 255);

		// This reads as menuIndex 0, or menuIndex 3 without a resume.
		if (menuIndex == 0 || menuIndex == 3 && !hasResumed) {
			GameManager.viewState.fillRect(viewLeft - 100.0F, viewBottom - panelOffset - 10.0F,
					GameConfig.baseWidth + 200, 200.0F);
		}
		GameManager.viewState.setColor(255, 255, 255, 255);

		if (menuIndex == 0) {
			int modeBest = bestScoreNormal;
			if (currentMode == 1) {
				modeBest = bestScoreHell;
			}
			int best;
			if (currentMode == 2) {
				best = bestScoreSHell;
			} else {
				best = modeBest;
			}

			if (best > 0
					&& (scrollX == 0 || scrollX == GameConfig.width || scrollX == GameConfig.width * 2)) {
				int i5;
				if (GameConfig.height > GameConfig.width) {
					i5 = 160;
				} else {
					i5 = 0;
				}
				drawNumber(1, 21, best, GameConfig.width - 2, i5 + 156, 1);
				int length = ("" + best).length();
				// The label sits one digit plus 5 px left of the number, so for 1234 it is 5 digit
				// widths from the right edge.
				drawSprite(1, 20, GameConfig.width - (length + 1)
						* GameManager.scene.layoutTable[1][21][2] / 2 - 5, i5 + 156);
			}

			// blinking arrows towards the neighbouring modes
			if (shopState < 2 && scrollSpeed == 0.0F) {
				int i5 = 0;
				int i6 = 0;

				if (currentMode == 0 && unlockedModes >= 1
						|| currentMode == 1 && unlockedModes >= 2) {
					i5 = 1;
				}
				if (currentMode == 1 || currentMode == 2) {
					i6 = 1;
				}
				GameManager.viewState.setColor(255, 255, 255,
						(int) (25.5 + 229.5 * (24 - frameCount % 24) / 24.0));
				if (i5 == 1) {
					drawSprite(0, 20, GameConfig.width - frameCount % 24
							- GameManager.scene.layoutTable[0][20][2] / 2, GameConfig.height / 2 - 30);
				}
				GameManager.viewState.setFlip(2);
				if (i6 == 1) {
					drawSprite(0, 20, frameCount % 24 + 0, GameConfig.height / 2 - 30);
				}
				if (currentMode == 0 && bestScoreNormal > 0) {
					GameManager.viewState.setFlip(2);
					drawSprite(0, 54, viewLeft + frameCount % 24, GameConfig.height / 2 - 30);
				}
				GameManager.viewState.setFlip(0);
				GameManager.viewState.setColor(255, 255, 255, 255);
			}
		}
		if (menuIndex == 2) {
			// Frames 21 and 22 are a full black flash before the logo.
			if (frameCount >= logoStart - 2 && frameCount <= logoStart - 1) {
				GameManager.viewState.setColor(0, 0, 0, 255);
				GameManager.viewState.fillRect(0.0F, 0.0F, GameConfig.width, GameConfig.height);
			}

			GameManager.viewState.setColor(255, 255, 255, (int) logoRings[0][0]);

			int i5 = 0;
			int i6 = 0;
			int i7 = 0;

			GameManager.viewState.setBlendMode(1);

			// Logo sprite k (0 to 6) shows for 3, 3, 4, 5, 6, 7 and 8 frames. Each sprite has its
			// own offset so it stays centred on ring 0. After frame 58 the fallback leaves zero
			// offsets, but ring 0's alpha hits 0 at frame 59, so nothing is drawn with them.
			if (frameCount >= logoStart && frameCount <= logoStart + 2) {
				i5 = 0;
				i6 = 108;
				i7 = 188;
			}
			if (frameCount >= logoStart + 3 && frameCount <= logoStart + 5) {
				i5 = 1;
				i6 = 125;
				i7 = 218;
			}
			if (frameCount >= logoStart + 6 && frameCount <= logoStart + 9) {
				i5 = 2;
				i6 = 124;
				i7 = 233;
			}
			if (frameCount >= logoStart + 10 && frameCount <= logoStart + 14) {
				i5 = 3;
				i6 = 146;
				i7 = 247;
			}
			if (frameCount >= logoStart + 15 && frameCount <= logoStart + 20) {
				i5 = 4;
				i6 = 157;
				i7 = 251;
			}
			if (frameCount >= logoStart + 21 && frameCount <= logoStart + 27) {
				i5 = 5;
				i6 = 161;
				i7 = 253;
			}
			int i8;
			int i9;
			int i10;
			if (frameCount >= logoStart + 28 && frameCount <= logoStart + 35) {
				i8 = 257;
				i9 = 164;
				i10 = 6;
			} else {
				i8 = i7;
				i9 = i6;
				i10 = i5;
			}

			if (frameCount >= logoStart && logoRings[0][0] > 0.0F) {
				drawSpriteSized(2, i10, logoRings[0][1] - i9,
						logoRings[0][2] - i8,
						GameManager.scene.layoutTable[2][i10][2],
						GameManager.scene.layoutTable[2][i10][3]);
			}

			// The same frame is drawn a second time from atlas 10 with normal blending on top of
			// the first pass.
			GameManager.viewState.setBlendMode(0);

			if (frameCount >= logoStart && frameCount <= logoStart + 2) {
				i10 = 0;
				i9 = 108;
				i8 = 188;
			}
			if (frameCount >= logoStart + 3 && frameCount <= logoStart + 5) {
				i10 = 1;
				i9 = 125;
				i8 = 218;
			}
			if (frameCount >= logoStart + 6 && frameCount <= logoStart + 9) {
				i10 = 2;
				i9 = 124;
				i8 = 233;
			}
			if (frameCount >= logoStart + 10 && frameCount <= logoStart + 14) {
				i10 = 3;
				i9 = 146;
				i8 = 247;
			}
			if (frameCount >= logoStart + 15 && frameCount <= logoStart + 20) {
				i10 = 4;
				i9 = 157;
				i8 = 251;
			}
			if (frameCount >= logoStart + 21 && frameCount <= logoStart + 27) {
				i10 = 5;
				i9 = 161;
				i8 = 253;
			}
			if (frameCount >= logoStart + 28 && frameCount <= logoStart + 35) {
				i10 = 6;
				i9 = 164;
				i8 = 257;
			}
			if (frameCount >= logoStart && logoRings[0][0] > 0.0F) {
				drawSpriteSized(10, i10, logoRings[0][1] - i9,
						logoRings[0][2] - i8,
						GameManager.scene.layoutTable[10][i10][2],
						GameManager.scene.layoutTable[10][i10][3]);
			}
			GameManager.viewState.setColor(255, 255, 255, 255);
		}

		if (menuIndex == 2 && frameCount >= logoStart) {
			for (int i5 = 0; i5 < shards.length; i5++) {
				GameManager.viewState.setColor(255, 255, 255, (int) shards[i5][0]);

				int i6 = (int) (16.0F + shards[i5][6]);

				float[] fs = { shards[i5][1],
						shards[i5][2],
						shards[i5][1],
						shards[i5][2] + shards[i5][5],
						shards[i5][1] + shards[i5][5],
						shards[i5][2] + shards[i5][5],
						shards[i5][1] + shards[i5][5],
						shards[i5][2] };
				// The shard quad is rotated about its own centre by shardData[i][0] degrees,
				// turned clockwise.
				GameManager.saveStorage.rotatePoints(
						fs,
						shards[i5][1] + shards[i5][5] / 2.0F,
						shards[i5][2] + shards[i5][5] / 2.0F,
						-shardData[i5][0] * 3.1415927F / 180.0F);
				GameManager.viewState.drawQuad(GameManager.scene.spriteAtlas[1], fs,
						GameManager.scene.layoutTable[1][i6][0],
						GameManager.scene.layoutTable[1][i6][1],
						GameManager.scene.layoutTable[1][i6][2],
						GameManager.scene.layoutTable[1][i6][3]);
			}

			for (int i5 = 1; i5 <= 2; i5++) {
				// The rings are black on the normal and HELL pages and white on S.HELL.
				if (currentMode < 2) {
					GameManager.viewState.setColor(0, 0, 0, (int) logoRings[i5][0]);
				} else {
					GameManager.viewState.setColor(255, 255, 255, (int) logoRings[i5][0]);
				}

				if (i5 == 2) {
					GameManager.viewState.setFlip(5);
				}
				GameManager.viewState.drawImage(
						GameManager.scene.spriteAtlas[3],
						logoRings[i5][1] - logoRings[i5][3] / 2.0F,
						logoRings[i5][2] - logoRings[i5][3] / 2.0F - 3.0F,
						logoRings[i5][3],
						logoRings[i5][3],
						GameManager.scene.layoutTable[3][0][0],
						GameManager.scene.layoutTable[3][0][1],
						GameManager.scene.layoutTable[3][0][2],
						GameManager.scene.layoutTable[3][0][3]);
			}
			GameManager.viewState.setBlendMode(0);
			GameManager.viewState.setFlip(0);
		}
		if (menuIndex == 3) {

			if (!hasResumed) {
				GameManager.viewState.setOffset(0.0F, 0.0F);
			}

			drawShadowedDigits(score, GameConfig.width - 1, 1.0F, 0, 0, 0, 255, 1);
			if (resultType == 1) {
				if (blinkFrame >= 29 && blinkFrame <= 37) {
					if (frameCount % 2 == 0) {
						GameManager.viewState.setColor(255, 255, 255, 191);
					} else {
						GameManager.viewState.setColor(255, 255, 255, 25);
					}
					drawSprite(0, blinkFrame, characterX - 8.0F, characterY - 9.0F);
					GameManager.viewState.setColor(255, 255, 255, 255);
				}
				GameManager.viewState.setColor(255, 255, 255, 255);

				// The character grows upward by growCurve. The height is scaled and y is shifted
				// so the bottom edge stays fixed.
				drawSpriteSized(1, languageIndex + 18, characterX + 7.0F,
						characterY + GameManager.scene.layoutTable[1][18][3] / 2
								- GameManager.scene.layoutTable[1][18][3] / 2 * growCurve[growFrame],
						GameManager.scene.layoutTable[1][18][2] / 2,
						GameManager.scene.layoutTable[1][18][3] / 2 * growCurve[growFrame]);
				GameManager.viewState.setColor(0, 0, 0, 255);
				GameManager.viewState.fillRect(characterX + 7.0F + 13.0F, characterY + 40.0F, 10.0F, 100.0F);
			}

			GameManager.viewState.setColor(255, 255, 255, 255);

			if (continuesLeft > 0 && resultType == 1) {

				int i5 = languageIndex + 6;

				if (!hasResumed) {

					// The continue button wobbles on an 80-frame cycle. f2 lags f1 by 20 frames, a
					// quarter cycle, so width and height pulse out of step.
					float f1 = (float) Math.sin(6.2831855F * (frameCount % 80) / 80 - 3.1415927F);
					float f2 = (float) Math.sin(6.2831855F * ((frameCount - 20) % 80) / 80 - 3.1415927F);

					GameManager.viewState.drawImage(
							GameManager.scene.spriteAtlas[3],
							GameConfig.width / 2
									- GameManager.scene.layoutTable[3][i5][2] / 2 / 2 + f1 / 2.0F * 4,
							GameConfig.height / 2
									- GameManager.scene.layoutTable[3][i5][3] / 2 / 2 - 30 - 5 * f2,
							GameManager.scene.layoutTable[3][i5][2] / 2 - 4 * f1,
							4 * f1 + GameManager.scene.layoutTable[3][i5][3] / 2,
							GameManager.scene.layoutTable[3][i5][0],
							GameManager.scene.layoutTable[3][i5][1],
							GameManager.scene.layoutTable[3][i5][2],
							GameManager.scene.layoutTable[3][i5][3]);
				} else {
					float f1;
					float f2;
					int i6;
					int i7;
					if (pauseTicks <= 12) {
						// hasResumed is set with pauseTicks 0 and pauseTicks is incremented before
						// drawing, so the first drawn tick reads index 0. continueScales needs 12
						// rows for ticks 1 to 12.
						f1 = continueScales[pauseTicks - 1][0];
						f2 = continueScales[pauseTicks - 1][1];
						i6 = 1;
						i7 = 1;
					} else {
						f2 = 1.0F;
						// From tick 13 the button scales by (pauseTicks - 12) * 6 / 15. It is back
						// to full size at tick 14.5 and keeps growing after that: 0.4 at tick 13,
						// 2.4 at tick 18.
						int i8 = (pauseTicks - 12) * 6;
						i6 = 15;
						i7 = i8;
						f1 = 1.0F;
					}

					drawSpriteSized(3, i5,
							GameConfig.width / 2
									- GameManager.scene.layoutTable[3][i5][2] / 2 * f1 / i6 * i7 / 2.0F,
							GameConfig.height / 2
									- GameManager.scene.layoutTable[3][i5][3] / 2 * f2 / i6 * i7 / 2.0F - 30.0F,
							f1 * (GameManager.scene.layoutTable[3][i5][2] / 2) / i6 * i7 - 1.0F,
							f2 * (GameManager.scene.layoutTable[3][i5][3] / 2) / i6 * i7);
				}

			} else if (resultType == 1) {
				drawSprite(1, 56,
						GameConfig.width / 2 - GameManager.scene.layoutTable[1][56][2] / 2 / 2,
						GameConfig.height / 2 - 30);
			}

			if (continuesMax > 0) {
				// All continue slots are drawn empty first, then the remaining ones are drawn
				// filled over them.
				for (int i5 = 0; i5 < continuesMax; i5++) {
					drawSprite(1, 17, viewLeft + 6.0F + i5 * 18, viewTop + 3.0F);
				}
				for (int i5 = 0; i5 < continuesLeft; i5++) {
					drawSprite(1, 16, viewLeft + 6.0F + i5 * 18, viewTop + 3.0F);
				}
			}

			GameManager.viewState.setColor(0, 0, 0, 255);
			GameManager.viewState.textSize = 16;
			int i5 = 0;
			// The hint text is pushed below the continue icons when those are shown.
			if (continuesMax > 0) {
				i5 = GameManager.scene.layoutTable[1][16][3] / 2;
			}

			// points left until the next unlock
			if (shopState == 0) {
				if (GameConfig.campaignLevel < 3 && score < GameConfig.shopThreshold) {
					int length = ("" + (GameConfig.shopThreshold - score)).length();

					if (GameManager.isJapanese) {
						if (GameConfig.width > GameConfig.height) {
							GameManager.viewState.drawText("[オミセ]オープンまで、あと", 1.0F, i5 + 4);
							GameManager.viewState.drawInt(GameConfig.shopThreshold - score,
									(float) (GameManager.viewState.textSize * 13 + 1), (float) (i5 + 1), 11);
							// The trailing text goes length * 11 px past the number, assuming 11
							// px per digit as passed to drawInt.
							GameManager.viewState.drawText("点！", length * 11
									+ (GameManager.viewState.textSize * 13 + 1
									+ GameManager.viewState.textSize / 2), i5 + 4);
						} else {
							GameManager.viewState.drawText("[オミセ]オープンまで", 1.0F, i5 + 2);
							GameManager.viewState.drawText("あと", 1.0F,
									i5 + 4 + GameManager.viewState.textSize + 3);
							GameManager.viewState.drawInt(GameConfig.shopThreshold - score,
									(float) (GameManager.viewState.textSize * 2 + 1
									+ GameManager.viewState.textSize / 4),
									(float) (i5 + 1 + GameManager.viewState.textSize + 3), 11);
							GameManager.viewState.drawText("点！", length * 11
									+ (GameManager.viewState.textSize * 2 + 1
									+ GameManager.viewState.textSize / 2),
									i5 + 4 + GameManager.viewState.textSize + 3);
						}
					} else if (GameManager.isKorean) {
						if (GameConfig.width > GameConfig.height) {
							GameManager.viewState.drawText("[SHOP] 오픈 까지、앞으로", 1.0F, i5 + 4);
							GameManager.viewState.drawInt(GameConfig.shopThreshold - score,
									(float) (GameManager.viewState.textSize * 13 + 1), (float) (i5 + 1), 11);
							GameManager.viewState.drawText("점!", length * 11
									+ (GameManager.viewState.textSize * 13 + 1
									+ GameManager.viewState.textSize / 2), i5 + 4);
						} else {
							GameManager.viewState.drawText("[SHOP] 오픈 까지", 1.0F, i5 + 2);
							GameManager.viewState.drawText("앞으로", 1.0F,
									i5 + 4 + GameManager.viewState.textSize + 3);
							GameManager.viewState.drawInt(GameConfig.shopThreshold - score,
									(float) (GameManager.viewState.textSize * 2 + 1
									+ GameManager.viewState.textSize / 4),
									(float) (i5 + 1 + GameManager.viewState.textSize + 3), 11);
							GameManager.viewState.drawText("점!", length * 11
									+ (GameManager.viewState.textSize * 2 + 1
									+ GameManager.viewState.textSize / 2),
									i5 + 4 + GameManager.viewState.textSize + 3);
						}
					} else if (GameConfig.width > GameConfig.height) {
						GameManager.viewState.drawText("[SHOP] opens by", 1.0F, i5 + 4);
						GameManager.viewState.drawInt(GameConfig.shopThreshold - score, 129.0F, i5 + 1, 11);
						GameManager.viewState.drawText(" more points!", length * 11 + 130, i5 + 4);
					} else {
						GameManager.viewState.drawText("[SHOP] opens", 1.0F, i5 + 2);
						GameManager.viewState.drawText("by", 1.0F,
								i5 + 4 + GameManager.viewState.textSize + 3);
						GameManager.viewState.drawInt(GameConfig.shopThreshold - score,
								(float) (GameManager.viewState.textSize / 4 + 17),
								(float) (i5 + 1 + GameManager.viewState.textSize + 3), 11);
						GameManager.viewState.drawText(" more points!",
								length * 11 + 17 + GameManager.viewState.textSize / 4,
								i5 + 4 + GameManager.viewState.textSize + 3);
					}
				}
			} else if (unlockedModes == 0) {
				if (GameConfig.campaignLevel < 2 && score < GameConfig.hellThreshold) {
					int length = ("" + (GameConfig.hellThreshold - score)).length();

					if (GameManager.isJapanese) {
						if (GameConfig.width > GameConfig.height) {
							float a2;
							if (campaignActive) {
								GameManager.viewState.setColor(255, 0, 0, 255);
								float a3 = GameManager.viewState.drawText("期間限定!!", 1.0F, i5 + 4);
								GameManager.viewState.setColor(0, 0, 0, 255);
								a2 = GameManager.viewState.drawText("[ジゴクモード]無料GETまで、あと",
										a3, i5 + 4);
							} else {
								a2 = GameManager.viewState.drawText("[お試しジゴク]まで、あと",
										1.0F, i5 + 4);
							}
							// drawText and drawInt return the x where they stopped, so landscape
							// text pieces are chained without fixed offsets.
							float a3 = GameManager.viewState.drawInt(GameConfig.hellThreshold - score,
									a2, i5 + 1, 11);
							GameManager.viewState.drawText("点！", a3, i5 + 4);
						} else {
							GameManager.viewState.drawText("[お試しジゴク]まで", 1.0F, i5 + 2);
							GameManager.viewState.drawText("あと", 1.0F,
									i5 + 4 + GameManager.viewState.textSize + 3);
							GameManager.viewState.drawInt(GameConfig.hellThreshold - score,
									(float) (GameManager.viewState.textSize * 2 + 1
									+ GameManager.viewState.textSize / 4),
									(float) (i5 + 1 + GameManager.viewState.textSize + 3), 11);
							GameManager.viewState.drawText("点！", length * 11
									+ (GameManager.viewState.textSize * 2 + 1
									+ GameManager.viewState.textSize / 2),
									i5 + 4 + GameManager.viewState.textSize + 3);
						}
					} else if (GameManager.isKorean) {
						if (GameConfig.width > GameConfig.height) {
							float f1 = campaignActive
									? GameManager.viewState.drawText("기간 한정!! [HELL MODE] 무료 GET까지、앞으로",
											1.0F, i5 + 4)
									: GameManager.viewState.drawText("[HELL trial]까지、앞으로",
											1.0F, i5 + 4);
							float a2 = GameManager.viewState.drawInt(GameConfig.hellThreshold - score,
									f1, i5 + 1, 11);
							GameManager.viewState.drawText("점!", a2, i5 + 4);
						} else {
							GameManager.viewState.drawText("[HELL trial]까지", 1.0F, i5 + 2);
							GameManager.viewState.drawText("앞으로", 1.0F,
									i5 + 4 + GameManager.viewState.textSize + 3);
							GameManager.viewState.drawInt(GameConfig.hellThreshold - score,
									(float) (GameManager.viewState.textSize * 2 + 1
									+ GameManager.viewState.textSize / 4),
									(float) (i5 + 1 + GameManager.viewState.textSize + 3), 11);
							GameManager.viewState.drawText("점!", length * 11
									+ (GameManager.viewState.textSize * 2 + 1
									+ GameManager.viewState.textSize / 2),
									i5 + 4 + GameManager.viewState.textSize + 3);
						}
					} else if (GameConfig.width > GameConfig.height) {
						float f1 = campaignActive
								? GameManager.viewState.drawText("[HELL MODE] is got for free by ", 1.0F, i5 + 4)
								: GameManager.viewState.drawText("[HELL trial] is god by", 1.0F, i5 + 4);
						float a2 = GameManager.viewState.drawInt(GameConfig.hellThreshold - score,
								f1, i5 + 1, 11);
						GameManager.viewState.drawText(" more points!", a2, i5 + 4);
					} else {
						GameManager.viewState.drawText("[HELL trial] is god ", 1.0F, i5 + 2);
						GameManager.viewState.drawText("by", 1.0F,
								i5 + 4 + GameManager.viewState.textSize + 3);
						GameManager.viewState.drawInt(GameConfig.hellThreshold - score,
								(float) (GameManager.viewState.textSize / 4 + 17),
								(float) (i5 + 1 + GameManager.viewState.textSize + 3), 11);
						GameManager.viewState.drawText(" more points!",
								length * 11 + 17 + GameManager.viewState.textSize / 4,
								i5 + 4 + GameManager.viewState.textSize + 3);
					}
				}
			} else if (currentMode == 1 && unlockedModes == 1
					&& hellTrialCount == -2 && GameConfig.campaignLevel < 1
					&& score < GameConfig.sThreshold) {
				int length = ("" + (GameConfig.sThreshold - score)).length();

				if (GameManager.isJapanese) {
					if (GameConfig.width > GameConfig.height) {
						float a2;
						if (campaignActive) {
							GameManager.viewState.setColor(255, 255, 0, 255);
							float a3 = GameManager.viewState.drawText("期間限定!!", 1.0F, i5 + 4);
							GameManager.viewState.setColor(0, 0, 0, 255);
							a2 = GameManager.viewState.drawText("[S.ジゴク]無料GETまで、あと",
									a3, i5 + 4);
						} else {
							a2 = GameManager.viewState.drawText("[お試しS.ジゴク]まで、あと",
									1.0F, i5 + 4);
						}
						float a3 = GameManager.viewState.drawInt(GameConfig.sThreshold - score,
								a2, i5 + 1, 11);
						GameManager.viewState.drawText("点！", a3, i5 + 4);
					} else {
						GameManager.viewState.drawText("[お試しS.ジゴク]まで", 1.0F, i5 + 2);
						GameManager.viewState.drawText("あと", 1.0F,
								i5 + 4 + GameManager.viewState.textSize + 3);
						GameManager.viewState.drawInt(GameConfig.sThreshold - score,
								(float) (GameManager.viewState.textSize * 2 + 1
								+ GameManager.viewState.textSize / 4),
								(float) (i5 + 1 + GameManager.viewState.textSize + 3), 11);
						GameManager.viewState.drawText("点！", length * 11
								+ (GameManager.viewState.textSize * 2 + 1
								+ GameManager.viewState.textSize / 2),
								i5 + 4 + GameManager.viewState.textSize + 3);
					}
				} else if (GameManager.isKorean) {
					if (GameConfig.width > GameConfig.height) {
						float f1 = campaignActive
								? GameManager.viewState.drawText("기간 한정!! [S.HELL MODE] 무료 GET까지、앞으로",
										1.0F, i5 + 4)
								: GameManager.viewState.drawText("[S.HELL trial]까지、앞으로",
										1.0F, i5 + 4);
						float a2 = GameManager.viewState.drawInt(GameConfig.sThreshold - score,
								f1, i5 + 1, 11);
						GameManager.viewState.drawText("점!", a2, i5 + 4);
					} else {
						GameManager.viewState.drawText("[S.HELL trial]까지", 1.0F, i5 + 2);
						GameManager.viewState.drawText("앞으로", 1.0F,
								i5 + 4 + GameManager.viewState.textSize + 3);
						GameManager.viewState.drawInt(GameConfig.sThreshold - score,
								(float) (GameManager.viewState.textSize * 2 + 1
								+ GameManager.viewState.textSize / 4),
								(float) (i5 + 1 + GameManager.viewState.textSize + 3), 11);
						GameManager.viewState.drawText("점!", length * 11
								+ (GameManager.viewState.textSize * 2 + 1
								+ GameManager.viewState.textSize / 2),
								i5 + 4 + GameManager.viewState.textSize + 3);
					}
				} else if (GameConfig.width > GameConfig.height) {
					float f1 = campaignActive
							? GameManager.viewState.drawText("[HELL MODE] is got for free by ", 1.0F, i5 + 4)
							: GameManager.viewState.drawText("[S.HELL trial] is god by", 1.0F, i5 + 4);
					float a2 = GameManager.viewState.drawInt(GameConfig.sThreshold - score,
							f1, i5 + 1, 11);
					GameManager.viewState.drawText(" more points!", a2, i5 + 4);
				} else {
					GameManager.viewState.drawText("[S.HELL trial] is god ", 1.0F, i5 + 2);
					GameManager.viewState.drawText("by", 1.0F,
							i5 + 4 + GameManager.viewState.textSize + 3);
					GameManager.viewState.drawInt(GameConfig.sThreshold - score,
							(float) (GameManager.viewState.textSize / 4 + 17),
							(float) (i5 + 1 + GameManager.viewState.textSize + 3), 11);
					GameManager.viewState.drawText(" more points!",
							length * 11 + 17 + GameManager.viewState.textSize / 4,
							i5 + 4 + GameManager.viewState.textSize + 3);
				}
			}

			if (!hasResumed) {
				for (int i6 = 0; i6 < 5; i6++) {
					if (medalFrames[i6][0] > 0.0F) {

						int i7 = (int) medalFrames[i6][0];
						float f1 = medalCurves[0][i7];
						float f2 = medalCurves[1][i7];

						GameManager.viewState.setColor(255, 255, 255, (int) (f1 * 255.0F));
						int i8;
						int i9;

						if (GameManager.isPortrait) {
							i8 = 50;
							i9 = 50;
						} else {
							i8 = 80;
							i9 = 45;
						}

						// Five medals, i9 px apart, with medal 2 centred on width / 2. The curve
						// index gives alpha (row 0) and scale (row 1).
						GameManager.viewState.drawImage(GameManager.scene.spriteAtlas[0],
								GameConfig.width / 2 - i9 * 2 + i9 * i6
										- GameManager.scene.layoutTable[0][53][2] / 2 / 2 * f2,
								i8 - GameManager.scene.layoutTable[0][53][3] / 2 / 2 * f2,
								GameManager.scene.layoutTable[0][53][2] / 2 * f2,
								GameManager.scene.layoutTable[0][53][3] / 2 * f2,
								GameManager.scene.layoutTable[0][53][0],
								GameManager.scene.layoutTable[0][53][1],
								GameManager.scene.layoutTable[0][53][2],
								GameManager.scene.layoutTable[0][53][3]);
						if (score >= medalScores[currentMode][i6]) {
							GameManager.viewState.drawImage(
									GameManager.scene.spriteAtlas[0],
									GameConfig.width / 2 - i9 * 2 + i9 * i6
											- GameManager.scene.layoutTable[0][52][2] / 2 / 2 * f2,
									i8 - GameManager.scene.layoutTable[0][52][3] / 2 / 2 * f2,
									GameManager.scene.layoutTable[0][52][2] / 2 * f2,
									GameManager.scene.layoutTable[0][52][3] / 2 * f2,
									GameManager.scene.layoutTable[0][52][0],
									GameManager.scene.layoutTable[0][52][1],
									GameManager.scene.layoutTable[0][52][2],
									GameManager.scene.layoutTable[0][52][3]);
						}
					}
				}
			}
			GameManager.viewState.setColor(255, 255, 255, 255);
		}

		if (menuIndex == 0 || menuIndex == 3) {

			if (!hasResumed) {

				drawSpriteSized(0, 4, 0.0F, GameConfig.height - 50
						- GameManager.scene.layoutTable[0][4][3] / 2, GameConfig.width, 0.0F);
				for (int i5 = 0; i5 < 3; i5++) {
					// The bottom bar is repeated once per mode page, offset by width * i -
					// scrollX, so it scrolls with the pages.
					drawSprite(0, 1, 0 - scrollX + GameConfig.width * i5,
							GameConfig.height - 50 - GameManager.scene.layoutTable[0][1][3] / 2);
					if (shopState != 0 || menuIndex == 3) {
						drawSprite(0, 2,
								GameConfig.width / 2 - GameManager.scene.layoutTable[0][2][2] / 2 / 2
										- scrollX + GameConfig.width * i5,
								GameConfig.height - 50 - GameManager.scene.layoutTable[0][2][3] / 2);
					}
					drawSprite(0, 3,
							GameConfig.width - GameManager.scene.layoutTable[0][3][2] / 2
									- scrollX + GameConfig.width * i5,
							GameConfig.height - 50 - GameManager.scene.layoutTable[0][3][3] / 2);
					if (shopState == 0 && menuIndex == 0) {
						int i6 = languageIndex + 5;
						drawSprite(0, i6, GameConfig.width / 2
								- GameManager.scene.layoutTable[0][i6][2] / 2 / 2,
								GameConfig.height - 87);
					} else {
						int i6 = languageIndex + 5;
						if (i5 == 1) {
							i6 = languageIndex + 11;
						}
						if (i5 == 2) {
							i6 = languageIndex + 13;
						}
						if (menuIndex == 3) {
							i6 = languageIndex + 9;
						}

						if (i5 == 1 && hellBadge == 2 || i5 == 2 && sHellBadge == 2) {
							// Blinking labels show on 6 of every 8 frames.
							if (frameCount % 8 <= 5) {
								drawSprite(0, i6,
										GameConfig.width * 0.25F
												- GameManager.scene.layoutTable[0][i6][2] / 2 / 2
												- scrollX + GameConfig.width * i5,
										GameConfig.height - 87);
							}
						} else {
							drawSprite(0, i6,
									GameConfig.width * 0.25F
											- GameManager.scene.layoutTable[0][i6][2] / 2 / 2
											- scrollX + GameConfig.width * i5,
									GameConfig.height - 87);
						}

						if (menuIndex == 0) {
							i6 = languageIndex + 15;
						}
						if (menuIndex == 3) {
							i6 = languageIndex + 7;
						}
						drawSprite(0, i6,
								GameConfig.width * 0.75F
										- GameManager.scene.layoutTable[0][i6][2] / 2 / 2
										- scrollX + GameConfig.width * i5,
								GameConfig.height - 87);

						if (saleActive == 1 && menuIndex == 0) {
							drawSprite(0, 24,
									GameConfig.width * 0.75F + insetX / 2.0F
											- spriteTable[0][24][2] / 2 / 2 - scrollX
											+ GameConfig.baseWidth * i5,
									215.0F + insetY);
						}
					}
				}
				if (menuIndex == 0 && scrollSpeed == 0.0F
						&& (currentMode == 1 && hellTrialCount > 0 || currentMode == 2 && sHellTrialCount > 0)) {

					if (currentMode == 1 && hellBadge == 2 || currentMode == 2 && sHellBadge == 2) {
						if (frameCount % 8 <= 5) {
							drawSprite(0, languageIndex + 47,
									GameConfig.width * 1 / 4
											- GameManager.scene.layoutTable[0][languageIndex + 47][2] / 2 / 2,
									215.0F);
						}
					} else {
						drawSprite(0, languageIndex + 47,
								GameConfig.width * 1 / 4
										- GameManager.scene.layoutTable[0][languageIndex + 47][2] / 2 / 2,
								215.0F);
					}
				}
				// This uses the same y rule as the social-button hit test above. Change both
				// together.
				int i5 = score > 0 && newRecord ? 1 : 0;
				int i6 = GameConfig.width > GameConfig.height ? 180 : 340;

				if (menuIndex == 3 && i5 == 0) {
					i6 = -GameConfig.height;
				}

				for (int i7 = 0; i7 < 3; i7++) {
					buttonSprite = i7 + 17;
					if (i7 == 2) {
						buttonSprite = languageIndex + 50;
					}
					if (playCountNormal > 0) {
						drawSprite(0, buttonSprite, viewRight - 134.0F - 40.0F + i7 * 53 + slideOffset, i6);
					}
				}
			}

			if (menuIndex == 3 && score > 0 && newRecord && frameCount % 8 <= 5) {
				drawSprite(1, 55,
						GameConfig.width - 1 - GameManager.scene.layoutTable[1][55][2] / 2 + slideOffset,
						20.0F);
			}
		}

		GameManager.viewState.setColor(0, 0, 0, 255);
		// Four black bars cover anything drawn past the screen edges, such as while the view is
		// shaken.
		GameManager.viewState.fillRect(-50.0F, -50.0F, GameConfig.width + 200, 50.0F);
		GameManager.viewState.fillRect(GameConfig.width, -50.0F, 50.0F, GameConfig.baseHeight + 200);
		GameManager.viewState.fillRect(-50.0F, GameConfig.height, GameConfig.width + 200, 50.0F);
		GameManager.viewState.fillRect(-50.0F, -50.0F, 50.0F, GameConfig.baseHeight + 200);
		GameManager.viewState.setColor(255, 255, 255, 255);

		if (menuIndex == 0) {
			GameManager.viewState.setColor(0, 0, 0, (int) (fadeAlpha2Value / 15.0F * 255.0F));
			GameManager.viewState.fillRect(0.0F, 0.0F, GameConfig.width, GameConfig.height);
			GameManager.viewState.setColor(255, 255, 255, 255);
		}

		// curtain with its mirrored right edge
		drawSpriteSized(0, 27, (float) curtainX, 0.0F,
				(float) (GameManager.scene.layoutTable[0][27][2] / 2), (float) GameConfig.height);

		GameManager.viewState.setColor(0, 0, 0, 255);
		// The curtain is the left sprite, a 568 px black band, and a mirrored copy at curtainX +
		// 568 + half width. The whole piece is 568 plus twice the half width, and this is the
		// distance used by the end check above.
		GameManager.viewState.fillRect(curtainX + GameManager.scene.layoutTable[0][27][2] / 2,
				0.0F, 568.0F, GameConfig.height);
		GameManager.viewState.setColor(255, 255, 255, 255);

		GameManager.viewState.setFlip(2);
		drawSpriteSized(0, 27,
				(float) (curtainX + 480 + 88 + GameManager.scene.layoutTable[0][27][2] / 2), 0.0F,
				(float) (GameManager.scene.layoutTable[0][27][2] / 2), (float) GameConfig.height);
		GameManager.viewState.setFlip(0);

		// The shop covers the menu with about 95% black.
		if (shopState >= 2) {
			GameManager.viewState.setColor(0, 0, 0, 242);
			GameManager.viewState.fillRect(0.0F, 0.0F, GameConfig.width, GameConfig.baseHeight);
			GameManager.viewState.setColor(255, 255, 255, 255);

			if (shopState == 3 || shopState == 4) {
				// Carousel items are itemSpacing apart and shifted by slideX. Type 1 is a single
				// part. Type 4 is four parts at 30% scale in a 2 x 2 grid, 55 px left and right
				// and 32 px up and down. Column [3] of itemParts is the x offset, so languageIndex
				// + 1 has to stay below 3.
				for (int i5 = 0; i5 < itemCount; i5++) {
					if (shopItems[itemOrder[i5]][0] == 1) {
						int i6 = itemParts[shopItems[itemOrder[i5]][1]][0];
						int i7 = itemParts[shopItems[itemOrder[i5]][1]][languageIndex + 1];
						float f1 = GameConfig.width / 2 + itemParts[shopItems[itemOrder[i5]][1]][3];
						float f2 = itemParts[shopItems[itemOrder[i5]][1]][4] + 145;
						drawSprite(i6, i7, f1 + slideX + itemSpacing * i5, f2 + itemOffsetY);
					} else if (shopItems[itemOrder[i5]][0] == 4) {
						for (int i6 = 1; i6 <= 4; i6++) {
							int i7 = itemParts[shopItems[itemOrder[i5]][i6]][0];
							int i8 = itemParts[shopItems[itemOrder[i5]][i6]][languageIndex + 1];
							float f1 = (float) (GameConfig.width / 2
									+ itemParts[shopItems[itemOrder[i5]][i6]][3] * 2 * 0.3);
							float f2 = (float) (145.0 + itemParts[shopItems[itemOrder[i5]][i6]][4] * 2 * 0.3);

							if (i6 == 1) {
								drawSpriteSized(i7, i8, f1 - 55.0F + slideX + itemSpacing * i5,
										f2 - 32.0F + itemOffsetY,
										GameManager.scene.layoutTable[i7][i8][2] * 0.3F,
										GameManager.scene.layoutTable[i7][i8][3] * 0.3F);
							}
							if (i6 == 2) {
								drawSpriteSized(i7, i8, 55.0F + f1 + slideX + itemSpacing * i5,
										f2 - 32.0F + itemOffsetY,
										GameManager.scene.layoutTable[i7][i8][2] * 0.3F,
										GameManager.scene.layoutTable[i7][i8][3] * 0.3F);
							}
							if (i6 == 3) {
								drawSpriteSized(i7, i8, f1 - 55.0F + slideX + itemSpacing * i5,
										32.0F + f2 + itemOffsetY,
										GameManager.scene.layoutTable[i7][i8][2] * 0.3F,
										GameManager.scene.layoutTable[i7][i8][3] * 0.3F);
							}
							if (i6 == 4) {
								drawSpriteSized(i7, i8, 55.0F + f1 + slideX + itemSpacing * i5,
										32.0F + f2 + itemOffsetY,
										GameManager.scene.layoutTable[i7][i8][2] * 0.3F,
										GameManager.scene.layoutTable[i7][i8][3] * 0.3F);
							}
						}
					}
				}

				// Every item is dimmed, and then only the settled selection is redrawn bright, or
				// at alpha 89 when purchasing is disabled.
				GameManager.viewState.setColor(0, 0, 0, 191);
				GameManager.viewState.fillRect(0.0F, 0.0F, GameConfig.width, GameConfig.baseHeight);
				GameManager.viewState.setColor(255, 255, 255, 255);

				if (slideDirection == 0) {
					if (!purchaseDisabled) {
						GameManager.viewState.setColor(255, 255, 255, 255);
					} else {
						GameManager.viewState.setColor(255, 255, 255, 89);
					}
					if (shopItems[itemOrder[selectedItem]][0] == 1) {
						drawSprite(
								itemParts[shopItems[itemOrder[selectedItem]][1]][0],
								itemParts[shopItems[itemOrder[selectedItem]][1]][languageIndex + 1],
								GameConfig.width / 2 + itemParts[shopItems[itemOrder[selectedItem]][1]][3],
								(float) (itemParts[shopItems[itemOrder[selectedItem]][1]][4] + 145) + itemOffsetY);
					} else if (shopItems[itemOrder[selectedItem]][0] == 4) {
						for (int i5 = 1; i5 <= 4; i5++) {
							int i6 = itemParts[shopItems[itemOrder[selectedItem]][i5]][0];
							int i7 = itemParts[shopItems[itemOrder[selectedItem]][i5]][languageIndex + 1];
							float f1 = (float) (GameConfig.width / 2
									+ itemParts[shopItems[itemOrder[selectedItem]][i5]][3] * 2 * 0.3);
							float f2 = (float) (145.0
									+ itemParts[shopItems[itemOrder[selectedItem]][i5]][4] * 2 * 0.3);

							if (i5 == 1) {
								drawSpriteSized(i6, i7, f1 - 55.0F, f2 - 32.0F + itemOffsetY,
										GameManager.scene.layoutTable[i6][i7][2] * 0.3F,
										GameManager.scene.layoutTable[i6][i7][3] * 0.3F);
							}
							if (i5 == 2) {
								drawSpriteSized(i6, i7, 55.0F + f1, f2 - 32.0F + itemOffsetY,
										GameManager.scene.layoutTable[i6][i7][2] * 0.3F,
										GameManager.scene.layoutTable[i6][i7][3] * 0.3F);
							}
							if (i5 == 3) {
								drawSpriteSized(i6, i7, f1 - 55.0F, 32.0F + f2 + itemOffsetY,
										GameManager.scene.layoutTable[i6][i7][2] * 0.3F,
										GameManager.scene.layoutTable[i6][i7][3] * 0.3F);
							}
							if (i5 == 4) {
								drawSpriteSized(i6, i7, 55.0F + f1, 32.0F + f2 + itemOffsetY,
										GameManager.scene.layoutTable[i6][i7][2] * 0.3F,
										GameManager.scene.layoutTable[i6][i7][3] * 0.3F);
							}
						}
					}
					GameManager.viewState.setColor(255, 255, 255, 255);
				}

				if (slideDirection == 0) {
					int i5 = 26 - languageIndex;
					if (!purchaseDisabled) {
						// The buy button pulses by up to 6 px on a 24-frame cycle, enlarging
						// around its centre.
						float f1 = (float) (6.0 * Math.sin(6.2831855F
								* (frameCount % 24) / 24.0F - 3.1415927F));

						drawSpriteSized(0, i5,
								GameConfig.width / 2
										- GameManager.scene.layoutTable[0][i5][2] / 2 / 2 - f1 / 2.0F,
								250.0F - f1 / 2.0F + buyButtonOffsetY,
								GameManager.scene.layoutTable[0][i5][2] / 2 + f1,
								f1 + GameManager.scene.layoutTable[0][i5][3] / 2);
					} else {
						GameManager.viewState.setColor(255, 255, 255, 76);
						drawSprite(0, i5, GameConfig.width / 2
								- GameManager.scene.layoutTable[0][i5][2] / 2 / 2, buyButtonOffsetY + 250);
						GameManager.viewState.setColor(255, 255, 255, 255);
					}
				}
			}

			if (shopState == 3 || shopState == 4) {
				int i5 = 0;
				if (GameConfig.width > GameConfig.height) {
					i5 = -7;
				}
				drawSprite(0, 28, -44.0F, i5);
				drawSprite(0, 28, 436.0F, i5);
			}

			// sale countdown
			if ((shopState == 3 || shopState == 4) && saleActive == 1) {
				int i5 = 39 - languageIndex;
				drawSprite(0, i5,
						GameConfig.width / 2 - GameManager.scene.layoutTable[0][i5][2] / 2 / 2,
						(GameManager.scene.layoutTable[3][11][3] / 2 + 2) * languageIndex + 1);
				int i6 = GameManager.scene.layoutTable[0][39][3] / 2 + 2
						- (GameManager.scene.layoutTable[0][39][3] / 2 + 2) * languageIndex;

				// The countdown drops leading zero units: seconds alone, then minutes and seconds,
				// then hours, minutes and seconds. Each layout is centred from its total width.
				if (saleDays == 0 && saleHours == 0 && saleMinutes == 0) {
					int i7 = 45 - languageIndex * 3;
					int i8 = GameConfig.width / 2
							- (GameManager.scene.layoutTable[0][i7][2] / 2 / 2
							+ GameManager.scene.layoutTable[3][11][2] / 2 / 2 * 2);
					drawNumber(3, 11, saleSeconds,
							GameManager.scene.layoutTable[3][11][2] / 2 * 2 + i8, i6, 1);
					drawSprite(0, i7, GameManager.scene.layoutTable[3][11][2] / 2 * 2 + i8,
							i6 + 2 + languageIndex * 2);
				} else if (saleDays == 0 && saleHours == 0) {
					int i7 = 44 - languageIndex * 3;
					int i8 = 45 - languageIndex * 3;
					int i9 = GameConfig.width / 2
							- (GameManager.scene.layoutTable[0][i7][2] / 2 / 2
							+ GameManager.scene.layoutTable[0][i8][2] / 2 / 2
							+ GameManager.scene.layoutTable[3][11][2] / 2 / 2 * 4);
					drawNumber(3, 11, saleMinutes,
							GameManager.scene.layoutTable[3][11][2] / 2 * 2 + i9, i6, 1);
					int i10 = GameManager.scene.layoutTable[3][11][2] / 2 * 2 + i9;
					drawSprite(0, i7, i10, i6 + 2 + languageIndex * 2);
					int i11 = i10 + GameManager.scene.layoutTable[0][i7][2] / 2;
					drawNumber(3, 11, saleSeconds,
							GameManager.scene.layoutTable[3][11][2] / 2 * 2 + i11, i6, 1);
					drawSprite(0, i8, GameManager.scene.layoutTable[3][11][2] / 2 * 2 + i11,
							i6 + 2 + languageIndex * 2);
				} else if (saleDays == 0) {
					int i7 = 43 - languageIndex * 3;
					int i8 = 44 - languageIndex * 3;
					int i9 = 45 - languageIndex * 3;
					int i10 = GameConfig.width / 2
							- (GameManager.scene.layoutTable[0][i7][2] / 2 / 2
							+ GameManager.scene.layoutTable[0][i8][2] / 2 / 2
							+ GameManager.scene.layoutTable[0][i9][2] / 2 / 2
							+ GameManager.scene.layoutTable[3][11][2] / 2 / 2 * 6);
					drawNumber(3, 11, saleHours,
							GameManager.scene.layoutTable[3][11][2] / 2 * 2 + i10, i6, 1);
					int i11 = GameManager.scene.layoutTable[3][11][2] / 2 * 2 + i10;
					drawSprite(0, i7, i11, i6 + 2 + languageIndex * 2);
					int i12 = i11 + GameManager.scene.layoutTable[0][i7][2] / 2;
					drawNumber(3, 11, saleMinutes,
							GameManager.scene.layoutTable[3][11][2] / 2 * 2 + i12, i6, 1);
					int i13 = GameManager.scene.layoutTable[3][11][2] / 2 * 2 + i12;
					drawSprite(0, i8, i13, i6 + 2 + languageIndex * 2);
					int i14 = i13 + GameManager.scene.layoutTable[0][i8][2] / 2;
					drawNumber(3, 11, saleSeconds,
							GameManager.scene.layoutTable[3][11][2] / 2 * 2 + i14, i6, 1);
					drawSprite(0, i9, GameManager.scene.layoutTable[3][11][2] / 2 * 2 + i14,
							i6 + 2 + languageIndex * 2);
				}
				GameManager.viewState.textSize = 20;

				// Products at order index 8 and up are the sale versions and carry the 50%OFF tag.
				if (itemOrder[selectedItem] >= 8) {
					GameManager.viewState.setColor(255, 255, 0, (int) (255.0F * (labelAlpha / 1.0F)));
					GameManager.viewState.fillRect(GameConfig.width / 2 + 80 - 2,
							saleLabelY + 75 + 2, 84.0F, 20.0F);
					drawOutlinedText("50%OFF", GameConfig.width / 2 + 80,
							saleLabelY + 75, 255, 0, 0, (int) (255.0F * (labelAlpha / 1.0F)), 255, 0, 0,
							(int) (255.0F * (labelAlpha / 1.0F)));
				}
			}
			if (shopState == 3 || shopState == 4) {
				float f1 = (float) (2.0 * Math.sin(6.2831855F
						* (frameCount % 24) / 24.0F - 3.1415927F));
				drawSpriteSized(2, 13, 0.0F - f1 / 2.0F, 0.0F - f1 / 2.0F,
						GameManager.scene.layoutTable[2][13][2] / 2 + f1,
						f1 + GameManager.scene.layoutTable[2][13][3] / 2);
			}

			if (shopState >= 2) {
				float f1 = (float) (2.0 * Math.sin(6.2831855F
						* (frameCount % 24) / 24.0F - 3.1415927F));
				drawSpriteSized(3, 10,
						GameConfig.width - 10 - GameManager.scene.layoutTable[3][10][2] / 2 - f1 / 2.0F,
						10.0F - f1 / 2.0F,
						GameManager.scene.layoutTable[3][10][2] / 2 + f1,
						f1 + GameManager.scene.layoutTable[3][10][3] / 2);
			}
			GameManager.viewState.setColor(255, 255, 255, 255);

			for (int i5 = 0; i5 < labels.length; i5++) {
				if (labels[i5] != null) {

					GameManager.viewState.setColor(255, 255, (int) labels[i5].blue,
							(int) (255.0F * (labelAlpha / 1.0F)));

					// The first label is 20 px. The others shrink with the label count: 16 px for
					// two labels, 14 px for three, and 12 px for four or more.
					if (i5 == 0) {
						GameManager.viewState.textSize = 20;
					} else if (labels[2] == null) {
						GameManager.viewState.textSize = 16;
					} else if (labels[3] == null) {
						GameManager.viewState.textSize = 14;
					} else {
						GameManager.viewState.textSize = 12;
					}

					GameManager.viewState.drawTextAligned(labels[i5].text, GameConfig.width / 2, labels[i5].y, 1);
				}
			}
		}
		GameManager.viewState.setColor(overlayRed, overlayGreen, overlayBlue, overlayAlpha);
		GameManager.viewState.fillRect(viewLeft - 100.0F, viewTop - 100.0F,
				GameConfig.baseWidth + 200, GameConfig.baseHeight + 200);

		GameManager.viewState.setColor(255, 255, 0, 255);

		// The offset is cleared first so the wipe is not moved by any shake offset set earlier in
		// the frame.
		GameManager.viewState.setOffset(0.0F, 0.0F);

		// white wipe before the game starts
		if (GameManager.activePointer >= 0) {
			GameManager.activePointer++;
			float f1 = (int) (Math.sin(GameManager.activePointer * 3.1415927F / 16.0F) * GameConfig.width);
			int i5 = (int) (f1 * f1 / GameConfig.width);
			GameManager.viewState.setColor(255, 255, 255, 255);
			GameManager.viewState.fillRect(i5 - GameConfig.width, 0.0F, GameConfig.width, GameConfig.height);

			if (GameManager.activePointer == 8) {
				GameManager.isWiping = false;
				GameManager.activePointer = -1;
				GameManager.saveStorage.startGame();
			}
		}
	}

	/**
	 * Closes the shop back to state 1 and clears its labels, touches and frame counter, so a new
	 * shop visit starts its 600-frame wait from 0.
	 */
	public static void reset() {
		shopState = 1;
		for (int i1 = 0; i1 < labels.length; i1++) {
			labels[i1] = null;
		}
		GameManager.saveStorage.clearTouches();
		shopCounter = 0;
		frameCount = 0;
		if (GameManager.adController.isShown) {
			GameManager.adController.setShown(false);
		}

		GameManager.saveStorage.showBanner();

		GameManager.adManager.play(100);

		GameManager.scene.dirty = false;

		drawRankLabel();
	}
}
