// Stand-in for UMP's pending form request, left by a consent update that found a form to show.
package consent;

public final class FormRequest {
}
