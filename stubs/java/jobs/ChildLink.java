// Stand-in for kotlinx.coroutines' ChildHandle: the link from a child job to its parent job.
package jobs;

public interface ChildLink {
    CoroutineJob getParent();
}
