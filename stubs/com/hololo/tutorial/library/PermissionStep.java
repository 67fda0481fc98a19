// Stand-in for the unavailable tutorial library (com.hololo.tutorial.library): a tutorial page
// with a button that asks for the given permissions.
package com.hololo.tutorial.library;

/**
 * A Step that also holds permissions; TutorialActivity shows a give-permission button for it.
 */
public class PermissionStep extends Step {

    final String[] permissions;

    PermissionStep(Builder builder) {
        super(builder);
        permissions = builder.permissions;
    }

    /** Same setters as Step.Builder, returning this type so setPermissions can follow them. */
    public static class Builder extends Step.Builder {

        String[] permissions = new String[0];

        @Override
        public Builder setTitle(String title) {
            super.setTitle(title);
            return this;
        }

        @Override
        public Builder setContent(String content) {
            super.setContent(content);
            return this;
        }

        @Override
        public Builder setBackgroundColor(int backgroundColor) {
            super.setBackgroundColor(backgroundColor);
            return this;
        }

        @Override
        public Builder setDrawable(int drawable) {
            super.setDrawable(drawable);
            return this;
        }

        public Builder setPermissions(String[] permissions) {
            this.permissions = permissions;
            return this;
        }

        @Override
        public PermissionStep build() {
            return new PermissionStep(this);
        }
    }
}
