// Stand-in for a Google Mobile Ads task scheduler handed to its web views.
package scheduling;

public class TaskScheduler {
}
