// Stand-in for Guava's ImmutableList (the copy shaded into the Google SDKs): toView is its reverse().
package views;

import java.util.List;

public interface ImmutableSeq extends List {
    List toView();
}
