package selvevik.app.flyyyHero;

import jp.obdeTia.GameConfig;
import jp.obdeTia.GameManager;
import jp.obdeTia.GameScene;
import jp.obdeTia.Sprite;
import jp.obdeTia.StringTable;
import jp.selvevik.shop.Item;
import jp.shop.ShopData;

/**
 * A ranking scene whose init loads shared static state: the shop tables, per-item text in three
 * languages and the sprite atlas regions.
 */
public class FlyingHeroScene extends GameScene {
    float state_h;
    float state_i;
    float state_j;
    float state_k;
    float state_f;
    int state_g;
    int state_l = 8;
    int state_m = 30;
    int[] state_n = new int[10];
    int[] state_o;
    int state_p;

    @Override
    public void init() {
        // The base setup runs before anything below, so any of these statics it sets are
        // reassigned afterwards.
        super.init();
        GameManager.adController.setMode(1, 1);
        // Each init replaces the static ShopData tables outright, so they hold whatever the scene
        // that ran init last put there. All four rows here have five values.
        ShopData.bonusTable = new int[][]{
                {3, 1, 2, -86, -54},
                {3, 8, 9, -107, -54},
                {3, 3, 4, -84, -54},
                {3, 5, 5, -84, -54}
        };

        // In every row the first value counts the values after it. For example, {1, 2} holds one
        // entry and {4, 0, 2, 3, 3} holds four. The entries stay within 0 to 3, so an edited row
        // should keep its count equal to the number of values that follow.
        ShopData.cellTable = new int[][]{
                {1, 0},
                {1, 1},
                {1, 2},
                {1, 3},
                {1, 3},
                {1, 3},
                {1, 3},
                {1, 3},
                {4, 0, 1, 2, 3},
                {4, 1, 2, 3, 3},
                {4, 0, 2, 3, 3},
                {4, 0, 1, 3, 3},
                {4, 0, 3, 3, 3},
                {4, 1, 3, 3, 3},
                {4, 2, 3, 3, 3},
                {4, 3, 3, 3, 3}
        };

        // Row i here goes with idText row i, since the loop below joins them only by index. The
        // first eight entries take 100 as their last argument and the last eight take 200.
        ShopData.enemies = new Item[]{
                new Item("ID01", 45423, 100),
                new Item("ID02", 714134, 100),
                new Item("ID03", 414334, 100),
                new Item("ID04", 614143, 100),
                new Item("ID05", 45432, 100),
                new Item("ID06", 5414514, 100),
                new Item("ID07", 1451, 100),
                new Item("ID08", 45141, 100),
                new Item("ID09", 173451, 200),
                new Item("ID10", 41461, 200),
                new Item("ID11", 123423, 200),
                new Item("ID12", 713457, 200),
                new Item("ID13", 34562, 200),
                new Item("ID14", 8245, 200),
                new Item("ID15", 90217, 200),
                new Item("ID16", 7481910, 200)
        };

        // Per product: id, then title and three description lines in English, Japanese and Korean
        String[][] idText = {{"id01", "\u300aHELL MODE\u300b", "Sudden climax!!", "endless stage that pull no punches!!",
                "Very cool Mode!", "\u300a\u30b8\u30b4\u30af!!\u30e2\u30fc\u30c9\u300b",
                "\u52d8\u3068\u7d4c\u9a13\u3067\u5207\u308a\u629c\u3051\u308d\uff01",
                "\u3044\u304d\u306a\u308a\u30af\u30e9\u30a4\u30de\u30c3\u30af\u30b9!?(;`((\u5de5)\u00b4)\uff89",
                "\u5bb9\u8d66\u306a\u304d\u30a8\u30f3\u30c9\u30ec\u30b9\u30e2\u30fc\u30c9\uff01",
                "\u300aHELL MODE\u300b", "\ub290\ub2f7\uc5c6\uc774 \ucd5c\uc808\uc815! (;`((\u5de5)\u00b4)\uff89",
                "\uc9c1\uac10\uacfc \uacbd\ud5d8\uc73c\ub85c \uc9c4\ud589!",
                "\uc6a9\uc11c\uc5c6\ub294 \ubb34\ud55c \ubaa8\ub4dc!"},
                {"id02", "\u300aS.HELL MODE\u300b", "NOOOooooOOOOoOOoo!!",
                "if You can activate the brain cells,you survive!", "Extremely hard game !!",
                "\u300aS.\u30b8\u30b4\u30af!!\u30e2\u30fc\u30c9\u300b",
                "1cm\u306b\u5168\u3066\u3092\u304b\u3051\u308b\uff01\uff1f",
                "\u8133\u7d30\u80de\u3092\u30d5\u30eb\u7a3c\u50cd\u3055\u305b\u76f4\u611f\u3067\u751f\u304d\u6b8b\u308c\uff01",
                "\uff11\u767a\u3067\u3082\u6c7a\u3081\u3089\u308c\u308c\u3070\u795e!?\u30fd(\uff9f(\u0414))\uff9f;)\uff89\uff01",
                "\u300aS.HELL MODE\u300b",
                "\uc73c\uc544\uc544\uc544\uc544\uc544\uc544\uc544\uc544\uc544\uc544\uc544\uc544\uc544\uc544\uc544",
                "1cm\uc5d0 \uc62c\uc778! ?",
                "1 \ubc1c\ub85c\ub3c4 \uacb0\uc815\ub418\uba74 \uc2e0\u30fd(`(\u0414))\u00b4;)\uff89\uc774\uac74 \ubb34\ub9ac\uac8c\u2014\uc784!!"},
                {"id03", "\u300aADs REMOVE\u300b", "Won't show ads.", "It clears screen.", "",
                "\u300a\u5e83\u544a\u304b\u3044\u3058\u3087\uff01\u300b", "\u753b\u9762\u3059\u3063\u304d\u308a\uff01",
                "\u5e83\u544a\u304c\u8868\u793a\u3055\u308c\u306a\u304f\u306a\u308b\u3088\uff01", "",
                "\u300a\uad11\uace0 \ud574\uc81c!\u300b", "\ud654\uba74\uc774 \uae54\ub054!",
                "\uad11\uace0\uac00 \ud45c\uc2dc\ub418\uc9c0 \uc54a\uc544\uc694!", ""},
                {"id04", "\u300aCONTINUE HEART\u300b", "You can continue ", "one more time.", "",
                "\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
                "\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u3067\u304d\u308b\u4e0a\u9650\u56de\u6570\u304c",
                "1\u56de\u5897\u3048\u308b\u3088\uff01",
                "\u4f7f\u3063\u3066\u3082\u306a\u304f\u306a\u3089\u306a\u3044\u3088\uff01",
                "\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
                "\uc774\uc5b4\ud558\uae30\uac00 \uac00\ub2a5\ud55c \uc0c1\ud55c \ud69f\uc218\uac00 ",
                "\ud55c\ubc88 \ub298\uc5b4\uc694!", ""},
                {"id05", "\u300aCONTINUE HEART\u300b", "You can continue ", "one more time.", "",
                "\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
                "\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u3067\u304d\u308b\u4e0a\u9650\u56de\u6570\u304c",
                "1\u56de\u5897\u3048\u308b\u3088\uff01",
                "\u4f7f\u3063\u3066\u3082\u306a\u304f\u306a\u3089\u306a\u3044\u3088\uff01",
                "\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
                "\uc774\uc5b4\ud558\uae30\uac00 \uac00\ub2a5\ud55c \uc0c1\ud55c \ud69f\uc218\uac00 ",
                "\ud55c\ubc88 \ub298\uc5b4\uc694!", ""},
                {"id06", "\u300aCONTINUE HEART\u300b", "You can continue ", "one more time.", "",
                "\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
                "\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u3067\u304d\u308b\u4e0a\u9650\u56de\u6570\u304c",
                "1\u56de\u5897\u3048\u308b\u3088\uff01",
                "\u4f7f\u3063\u3066\u3082\u306a\u304f\u306a\u3089\u306a\u3044\u3088\uff01",
                "\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
                "\uc774\uc5b4\ud558\uae30\uac00 \uac00\ub2a5\ud55c \uc0c1\ud55c \ud69f\uc218\uac00 ",
                "\ud55c\ubc88 \ub298\uc5b4\uc694!", ""},
                {"id07", "\u300aCONTINUE HEART\u300b", "You can continue ", "one more time.", "",
                "\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
                "\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u3067\u304d\u308b\u4e0a\u9650\u56de\u6570\u304c",
                "1\u56de\u5897\u3048\u308b\u3088\uff01",
                "\u4f7f\u3063\u3066\u3082\u306a\u304f\u306a\u3089\u306a\u3044\u3088\uff01",
                "\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
                "\uc774\uc5b4\ud558\uae30\uac00 \uac00\ub2a5\ud55c \uc0c1\ud55c \ud69f\uc218\uac00 ",
                "\ud55c\ubc88 \ub298\uc5b4\uc694!", ""},
                {"id08", "\u300aCONTINUE HEART\u300b", "You can continue ", "one more time.", "",
                "\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
                "\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u3067\u304d\u308b\u4e0a\u9650\u56de\u6570\u304c",
                "1\u56de\u5897\u3048\u308b\u3088\uff01",
                "\u4f7f\u3063\u3066\u3082\u306a\u304f\u306a\u3089\u306a\u3044\u3088\uff01",
                "\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
                "\uc774\uc5b4\ud558\uae30\uac00 \uac00\ub2a5\ud55c \uc0c1\ud55c \ud69f\uc218\uac00 ",
                "\ud55c\ubc88 \ub298\uc5b4\uc694!", ""},
                {"id09", "\u300aPREMIUM PACKAGE\u300b", "\u300aHELL MODE\u300b\u300aS.HELL MODE\u300b",
                "\u300aADs REMOVE\u300b\u300aCONTINUE HEART\u300b", "All included !!",
                "\u300a\u9650\u5b9a\uff01\u30d7\u30ec\u30df\u30a2\u30e0\u30d1\u30c3\u30af\u300b",
                "\u300a\u30b8\u30b4\u30af!!\u30e2\u30fc\u30c9\u300b\u300aS.\u30b8\u30b4\u30af!!\u30e2\u30fc\u30c9\u300b",
                "\u300a\u5e83\u544a\u304b\u3044\u3058\u3087\uff01\u300b\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
                "\u305c\u3093\u3076\u307e\u3068\u3081\u305f\u304a\u5f97\u30d1\u30c3\u30af\uff01",
                "\u300a\ud55c\uc815! \ud504\ub9ac\ubbf8\uc5c4 \ud328\ud0a4\uc9c0\u300b",
                "\u300aHELL MODE\u300b\u300aS.HELL MODE\u300b",
                "\u300a\uad11\uace0 \ud574\uc81c!\u300b\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
                "\uc804\ubd80 \ud569\uccd0 \uc800\ub834\ud55c \ud328\ud0a4\uc9c0!"},
                {"id10", "\u300aPREMIUM PACKAGE\u300b", "\u300aS.HELL MODE\u300b\u300aADs REMOVE\u300b",
                "\u300aCONTINUE HEART\u300b\u300aCONTINUE HEART\u300b", "All included !!",
                "\u300a\u9650\u5b9a\uff01\u30d7\u30ec\u30df\u30a2\u30e0\u30d1\u30c3\u30af\u300b",
                "\u300aS.\u30b8\u30b4\u30af!!\u30e2\u30fc\u30c9\u300b\u300a\u5e83\u544a\u304b\u3044\u3058\u3087\uff01\u300b",
                "\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
                "\u305c\u3093\u3076\u307e\u3068\u3081\u305f\u304a\u5f97\u30d1\u30c3\u30af\uff01",
                "\u300a\ud55c\uc815! \ud504\ub9ac\ubbf8\uc5c4 \ud328\ud0a4\uc9c0\u300b",
                "\u300aS.HELL MODE\u300b\u300a\uad11\uace0 \ud574\uc81c!\u300b",
                "\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
                "\uc804\ubd80 \ud569\uccd0 \uc800\ub834\ud55c \ud328\ud0a4\uc9c0!"},
                {"id11", "\u300aPREMIUM PACKAGE\u300b", "\u300aHELL MODE\u300b\u300aADs REMOVE\u300b",
                "\u300aCONTINUE HEART\u300b\u300aCONTINUE HEART\u300b", "All included !!",
                "\u300a\u9650\u5b9a\uff01\u30d7\u30ec\u30df\u30a2\u30e0\u30d1\u30c3\u30af\u300b",
                "\u300a\u30b8\u30b4\u30af!!\u30e2\u30fc\u30c9\u300b\u300a\u5e83\u544a\u304b\u3044\u3058\u3087\uff01\u300b",
                "\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
                "\u305c\u3093\u3076\u307e\u3068\u3081\u305f\u304a\u5f97\u30d1\u30c3\u30af\uff01",
                "\u300a\ud55c\uc815! \ud504\ub9ac\ubbf8\uc5c4 \ud328\ud0a4\uc9c0\u300b",
                "\u300aHELL MODE\u300b\u300a\uad11\uace0 \ud574\uc81c!\u300b",
                "\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
                "\uc804\ubd80 \ud569\uccd0 \uc800\ub834\ud55c \ud328\ud0a4\uc9c0!"},
                {"id12", "\u300aPREMIUM PACKAGE\u300b", "\u300aHELL MODE\u300b\u300aS.HELL MODE\u300b",
                "\u300aCONTINUE HEART\u300b\u300aCONTINUE HEART\u300b", "All included !!",
                "\u300a\u9650\u5b9a\uff01\u30d7\u30ec\u30df\u30a2\u30e0\u30d1\u30c3\u30af\u300b",
                "\u300a\u30b8\u30b4\u30af!!\u30e2\u30fc\u30c9\u300b\u300aS.\u30b8\u30b4\u30af!!\u30e2\u30fc\u30c9\u300b",
                "\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
                "\u305c\u3093\u3076\u307e\u3068\u3081\u305f\u304a\u5f97\u30d1\u30c3\u30af\uff01",
                "\u300a\ud55c\uc815! \ud504\ub9ac\ubbf8\uc5c4 \ud328\ud0a4\uc9c0\u300b",
                "\u300aHELL MODE\u300b\u300aS.HELL MODE\u300b",
                "\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
                "\uc804\ubd80 \ud569\uccd0 \uc800\ub834\ud55c \ud328\ud0a4\uc9c0!"},
                {"id13", "\u300aPREMIUM PACKAGE\u300b", "\u300aHELL MODE\u300b\u300aCONTINUE HEART\u300b",
                "\u300aCONTINUE HEART\u300b\u300aCONTINUE HEART\u300b", "All included !!",
                "\u300a\u9650\u5b9a\uff01\u30d7\u30ec\u30df\u30a2\u30e0\u30d1\u30c3\u30af\u300b",
                "\u300a\u30b8\u30b4\u30af!!\u30e2\u30fc\u30c9\u300b\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
                "\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
                "\u305c\u3093\u3076\u307e\u3068\u3081\u305f\u304a\u5f97\u30d1\u30c3\u30af\uff01",
                "\u300a\ud55c\uc815! \ud504\ub9ac\ubbf8\uc5c4 \ud328\ud0a4\uc9c0\u300b",
                "\u300aHELL MODE\u300b\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
                "\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
                "\uc804\ubd80 \ud569\uccd0 \uc800\ub834\ud55c \ud328\ud0a4\uc9c0!"},
                {"id14", "\u300aPREMIUM PACKAGE\u300b", "\u300aS.HELL MODE\u300b\u300aCONTINUE HEART\u300b",
                "\u300aCONTINUE HEART\u300b\u300aCONTINUE HEART\u300b", "All included !!",
                "\u300a\u9650\u5b9a\uff01\u30d7\u30ec\u30df\u30a2\u30e0\u30d1\u30c3\u30af\u300b",
                "\u300aS.\u30b8\u30b4\u30af!!\u30e2\u30fc\u30c9\u300b\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
                "\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
                "\u305c\u3093\u3076\u307e\u3068\u3081\u305f\u304a\u5f97\u30d1\u30c3\u30af\uff01",
                "\u300a\ud55c\uc815! \ud504\ub9ac\ubbf8\uc5c4 \ud328\ud0a4\uc9c0\u300b",
                "\u300aS.HELL MODE\u300b\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
                "\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
                "\uc804\ubd80 \ud569\uccd0 \uc800\ub834\ud55c \ud328\ud0a4\uc9c0!"},
                {"id15", "\u300aPREMIUM PACKAGE\u300b", "\u300aADs REMOVE\u300b\u300aCONTINUE HEART\u300b",
                "\u300aCONTINUE HEART\u300b\u300aCONTINUE HEART\u300b", "All included !!",
                "\u300a\u9650\u5b9a\uff01\u30d7\u30ec\u30df\u30a2\u30e0\u30d1\u30c3\u30af\u300b",
                "\u300a\u5e83\u544a\u304b\u3044\u3058\u3087\uff01\u300b\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
                "\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
                "\u305c\u3093\u3076\u307e\u3068\u3081\u305f\u304a\u5f97\u30d1\u30c3\u30af\uff01",
                "\u300a\ud55c\uc815! \ud504\ub9ac\ubbf8\uc5c4 \ud328\ud0a4\uc9c0\u300b",
                "\u300a\uad11\uace0 \ud574\uc81c!\u300b\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
                "\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
                "\uc804\ubd80 \ud569\uccd0 \uc800\ub834\ud55c \ud328\ud0a4\uc9c0!"},
                {"id16", "\u300aPREMIUM PACKAGE\u300b", "\u300aCONTINUE HEART\u300b\u300aCONTINUE HEART\u300b",
                "\u300aCONTINUE HEART\u300b\u300aCONTINUE HEART\u300b", "All included !!",
                "\u300a\u9650\u5b9a\uff01\u30d7\u30ec\u30df\u30a2\u30e0\u30d1\u30c3\u30af\u300b",
                "\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
                "\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
                "\u305c\u3093\u3076\u307e\u3068\u3081\u305f\u304a\u5f97\u30d1\u30c3\u30af\uff01",
                "\u300a\ud55c\uc815! \ud504\ub9ac\ubbf8\uc5c4 \ud328\ud0a4\uc9c0\u300b",
                "\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
                "\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
                "\uc804\ubd80 \ud569\uccd0 \uc800\ub834\ud55c \ud328\ud0a4\uc9c0!"}};

        // The loop pairs idText and ShopData.enemies purely by position. GameConfig.itemCount must
        // not exceed 16, the length of both tables, or the index throws
        // ArrayIndexOutOfBoundsException. A smaller count leaves the trailing rows unregistered.
        // Reordering one table without the other attaches text to the wrong item.
        for (loopIndex = 0; loopIndex < GameConfig.itemCount; loopIndex++) {
            StringTable st;
            // Two ids go in separately, the lower-case one from idText and the one from
            // ShopData.enemies, both taken from the same row. Rows id04 to id08 carry identical
            // text, so only their ids tell them apart.
            st = new StringTable(
                    idText[loopIndex][0],
                    ShopData.enemies[loopIndex].id,
                    idText[loopIndex][1],
                    idText[loopIndex][2],
                    idText[loopIndex][3],
                    idText[loopIndex][4],
                    idText[loopIndex][5],
                    idText[loopIndex][6],
                    idText[loopIndex][7],
                    idText[loopIndex][8],
                    idText[loopIndex][9],
                    idText[loopIndex][10],
                    idText[loopIndex][11],
                    idText[loopIndex][12]
            );
            // The first product starts out disabled
            if (loopIndex == 0) {
                // This assignment comes after construction, so it overrides whatever the
                // StringTable constructor put in isValid.
                st.isValid = false;
            }
            // The entry is keyed by the Item's key, not by either id string passed to StringTable.
            GameConfig.itemTable.put(ShopData.enemies[loopIndex].key, st);
        }

        // Every init builds a new array, so all slots start at 0 and nothing from a previous run
        // carries over. Its length follows itemCount, not the 16 rows of the tables above.
        ShopData.bonusSlots = new int[GameConfig.itemCount];

        // Texture atlas regions: {x, y, width, height}
        spriteRects = new int[11][][];
        // Only slots 4 to 7 of spriteRects are filled here, so slots 0 to 3 and 8 to 10 stay null.
        // In every sheet, x+width and y+height never pass 1023; for example, {1, 495, 1022, 198}
        // ends exactly at 1023. The five 174x155 cells step 175 pixels, so x = 1 + 175*i gives 1,
        // 176, 351, 526, 701.
        spriteRects[4] = new int[][]{{1, 1, 971, 250}, {1, 252, 970, 242}, {1, 495, 1022, 198}, {1, 694, 1022, 162},
                {1, 857, 174, 155}, {176, 857, 174, 155}, {351, 857, 174, 155}, {526, 857, 174, 155},
                {701, 857, 174, 155}, {1, 1013, 300, 8}};
        // The first four cells step 60 pixels in y from 1, and the six 56x56 cells step 57 pixels
        // in y from 241. The eleven 29x26 cells starting at {1, 13} step 30 pixels in x, up to
        // 301.
        spriteRects[5] = new int[][]{{574, 1, 100, 59}, {574, 61, 100, 59}, {574, 121, 100, 59}, {574, 181, 100, 59},
                {618, 241, 56, 56}, {618, 298, 56, 56}, {618, 355, 56, 56}, {618, 412, 56, 56}, {618, 469, 56, 56},
                {618, 526, 56, 56}, {723, 140, 300, 500}, {675, 140, 47, 450}, {599, 591, 121, 84},
                {853, 701, 152, 152}, {1006, 701, 12, 12}, {1, 422, 597, 290}, {697, 1, 326, 138}, {1, 713, 212, 212},
                {214, 713, 212, 212}, {427, 713, 212, 212}, {640, 713, 212, 212}, {1, 40, 331, 381}, {1, 926, 932, 97},
                {333, 66, 198, 177}, {333, 244, 198, 177}, {934, 854, 83, 84}, {934, 939, 83, 84}, {333, 32, 121, 33},
                {455, 23, 48, 42}, {599, 676, 125, 37}, {537, 241, 80, 25}, {537, 267, 80, 25}, {532, 293, 85, 85},
                {932, 641, 45, 46}, {978, 641, 45, 46}, {532, 403, 82, 18}, {1, 942, 900, 81}, {1, 13, 29, 26},
                {31, 13, 29, 26}, {61, 13, 29, 26}, {91, 13, 29, 26}, {121, 13, 29, 26}, {151, 13, 29, 26},
                {181, 13, 29, 26}, {211, 13, 29, 26}, {241, 13, 29, 26}, {271, 13, 29, 26}, {301, 13, 29, 26},
                {532, 384, 82, 18}, {721, 641, 113, 16}};
        // This sheet is a 5 by 5 grid of 181x191 cells with a one-pixel gap between them. Position
        // is x = 1 + 182*column and y = 1 + 192*row, so column 2 of row 1 is {365, 193, 181, 191}.
        spriteRects[6] = new int[][]{{1, 1, 181, 191}, {183, 1, 181, 191}, {365, 1, 181, 191}, {547, 1, 181, 191},
                {729, 1, 181, 191}, {1, 193, 181, 191}, {183, 193, 181, 191}, {365, 193, 181, 191},
                {547, 193, 181, 191}, {729, 193, 181, 191}, {1, 385, 181, 191}, {183, 385, 181, 191},
                {365, 385, 181, 191}, {547, 385, 181, 191}, {729, 385, 181, 191}, {1, 577, 181, 191},
                {183, 577, 181, 191}, {365, 577, 181, 191}, {547, 577, 181, 191}, {729, 577, 181, 191},
                {1, 769, 181, 191}, {183, 769, 181, 191}, {365, 769, 181, 191}, {547, 769, 181, 191},
                {729, 769, 181, 191}};
        spriteRects[7] = new int[][]{{1, 1, 225, 529}, {1, 531, 240, 240}, {1, 772, 110, 110}, {1, 883, 110, 110}};

        // This array has the same length as spriteRects, eleven slots, and every entry starts
        // null.
        frames = new Sprite[11];

        // This runs last, after bonusTable, cellTable, enemies and bonusSlots have all been
        // assigned. It therefore sees this scene's tables rather than ones left from an earlier
        // init.
        ShopData.initialize();
    }
}
