package net.runelite.api;
// temporary
final class Placeholder {}
