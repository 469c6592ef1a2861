/*
 * Declares a single isActive check, plus empty final subclasses of one abstract base, one for each
 * interaction kind such as click, copy, scroll or focus. The subclasses hold no state or behaviour
 * of their own.
 */
package accessibility;

public interface AccessibilityInteraction {
    boolean isActive();

    abstract class BaseInteraction {
    }

    final class ClickInteraction extends BaseInteraction {
    }

    final class CopyInteraction extends BaseInteraction {
    }

    final class CollapseInteraction extends BaseInteraction {
    }

    final class ExpandInteraction extends BaseInteraction {
    }

    final class DismissInteraction extends BaseInteraction {
    }

    final class ScrollInteraction extends BaseInteraction {
    }

    final class FocusInteraction extends BaseInteraction {
    }
}
