// Stand-in for adLantis's ad request (an ad service that can't be had here).
package jp.a.a;

public class r {
}
