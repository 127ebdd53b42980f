package com.oblatia.framework.ui.photo;

// Placeholder class without members.
public final class PhotoHolderStubA {
}
